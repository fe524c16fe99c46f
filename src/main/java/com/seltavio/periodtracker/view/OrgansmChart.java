/*
 * Draws a percentage as a donut chart: a pie split into the yes and no colors, a white disc over
 * its centre, and the percentage text centred on top. The sweep and the label are computed once in
 * the constructor, and onDraw only paints them. onMeasure always reports a fixed square size,
 * whatever the parent requests.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.periodtracker.R;

import app.util.StringDecoder;

public class OrgansmChart extends View {

	private float radius = 50;
	private float density;
	private String text;
	private int sweepAngle;
	  private Paint paint = new Paint();
	  
	  private int yesColor;
	  private int noColor;
	  
	public OrgansmChart(Context context, int percentage) {
		super(context);
		yesColor = context.getResources().getColor(R.color.organsm_color_yes);
		noColor= context.getResources().getColor(R.color.organsm_color_no);
		density = context.getResources().getDisplayMetrics().density;
		radius = density * 50;
		// Integer arithmetic truncates the angle: 37 gives 37*360/100 = 13320/100 = 133 degrees.
		sweepAngle = percentage*360/100;
		text = percentage + StringDecoder.decode("", "");
	}
	
	@Override
	  public void onDraw(Canvas canvas) {
		
		paint.setColor(yesColor);
		paint.setAntiAlias(true);
		// The yes slice starts at -90 degrees (12 o'clock) and runs clockwise; the no slice fills
		// the rest of the circle.
		canvas.drawArc(new RectF(0, 0, radius*2, radius*2), -90, sweepAngle, true, paint);
		paint.setColor(noColor);
		canvas.drawArc(new RectF(0, 0, radius*2, radius*2), sweepAngle-90, 360-sweepAngle, true, paint);
		paint.setColor(0xffffffff);
		// A 40dp disc over the 50dp pie leaves a 10dp ring.
		canvas.drawCircle(radius, radius, 40 * density, paint);
		
		paint.setTextSize(32*density);
		paint.setColor(yesColor);
		// The typeface is loaded again on every draw; if that fails, the text falls back to
		// Typeface.DEFAULT.
		try {
	        	Typeface mTypeface = Typeface.createFromFile( StringDecoder.decode("", ""));
				paint.setTypeface(mTypeface);
		    } catch (Exception e) {
				paint.setTypeface(Typeface.DEFAULT);
		    	e.printStackTrace();
		    }  
		float textWidth = paint.measureText(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
	    // The text is centred horizontally by its measured width and vertically by half of the
	    // rounded-up ascent-to-descent span.
	    float textHeight =   (float)(Math.ceil(fm.descent - fm.ascent) /2);
		canvas.drawText(text, radius-textWidth/2, radius+textHeight/2, paint);
		
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The size is the pie's diameter plus 2dp on each axis; with density 2 that is (int)(200 +
	    // 4) = 204 pixels.
	    super.setMeasuredDimension((int) (radius*2+2*density), (int) (radius*2+2*density));
	}

}
