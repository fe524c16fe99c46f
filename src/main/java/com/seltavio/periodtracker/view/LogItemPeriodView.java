/*
 * Draws a horizontal bar for one period log entry: a track in endColor out to endDay and an
 * overlaid bar in startColor out to startDay, each ending in a round cap, with the day values as
 * text. Positions come from dividing the measured width into count - 1 equal steps. onMeasure
 * stores the width that onDraw relies on, so drawing assumes a measure pass has already run. The
 * view's height is fixed at the bar's height.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import app.util.StringDecoder;

public class LogItemPeriodView extends View {

	/**
	 * mode 0 adds the endDay label beside the track; other modes draw only the startDay value.
	 */
	private int mode;
	private int width;
	  private int startDay;
	  private int endDay;
	  private int count;
	  
	  private float dotRadius;
	  private float topOffset;
	  private float density;
	  
	  private float stepWidth;
	  
	  private int startColor;
	  private int endColor;
	  private int labelColor;
	  private int valueColor;
	  
	  private Context context;
	  private Paint paint = new Paint();
	  
	  /**
	   * The typeface and all four colors come from decoded strings. A bad color string makes
	   * Color.parseColor throw, while a font failure falls back to Typeface.DEFAULT.
	   */
	  public LogItemPeriodView(Context context, int startDay, int endDay, int mode, int count ) {
	    super(context);
	    this.context = context;
	    this.startDay = startDay;
	    this.endDay = endDay;
	    this.mode = mode;
	    this.count = count;
	    density = context.getResources().getDisplayMetrics().density;
	    dotRadius = 6*density;
	    topOffset = 2 * density;
	    paint.setTextSize(density * 12);
	    try
	    {
        	Typeface mTypeface = Typeface.createFromFile( StringDecoder.decode("", ""));
			paint.setTypeface(mTypeface);
	    } 
	    catch (Exception e)
	    	{
	    		paint.setTypeface(Typeface.DEFAULT);
	    	}  
	    startColor = Color.parseColor(StringDecoder.decode("", ""));
	    endColor =Color.parseColor(StringDecoder.decode("", ""));
	    labelColor = Color.parseColor(StringDecoder.decode("", ""));
	    valueColor = Color.parseColor(StringDecoder.decode("", ""));
	    
	  }
	  
	  @Override
	  public void onDraw(Canvas canvas) {
		  
	    paint.setAntiAlias(true);
	    // Reserves 4dp plus the width of the decoded label text at the right end.
	    float availableWidth = width - 4 * density - paint.measureText(StringDecoder.decode("", ""));
	    
	    // Day 1 sits at dotRadius and day count at availableWidth - dotRadius. Example: width 300,
	    // density 2 and a 20px label give availableWidth 272; with count 5, stepWidth = (272 - 24)
	    // / 4 = 62, so startDay 3 puts startX at 12 + 2*62 = 136.
	    stepWidth = (availableWidth - 2 * dotRadius) / (count - 1);
	    float startX = dotRadius +  (startDay- 1) * stepWidth;
	    float endX =  dotRadius + (endDay - 1) * stepWidth  ;
	    // When startDay exceeds endDay, the start bar is drawn to the same point as the end bar
	    // and covers it completely.
	    if(startDay > endDay) {
	    	startX = endX;
	    }
	   
	    float textWidth = paint.measureText(""+endDay);
	    
	    // The end track is drawn first so that the start bar painted afterwards lies on top of it.
	    paint.setColor(endColor);
	    // Past the limit that leaves room for the endDay label, the bar is cut off flat at that
	    // limit with no round cap.
	    if (endX > width - 4 * density - textWidth) {
	    	canvas.drawRect(dotRadius, topOffset , width - 4 * density - textWidth, 2 * dotRadius +  topOffset, paint);
	    } else {
	    	canvas.drawCircle(endX, dotRadius + topOffset, dotRadius, paint);
	    	canvas.drawRect(dotRadius, topOffset , endX, 2 * dotRadius +  topOffset, paint);
	    }
	    
	    paint.setColor(startColor);
	    canvas.drawCircle(dotRadius, dotRadius + topOffset, dotRadius, paint);
	    if (startX > width - 4 * density - textWidth) {
	    	canvas.drawRect(dotRadius, topOffset , width - 4 * density - textWidth, 2 * dotRadius +  topOffset, paint);
	    } else {
	    	canvas.drawCircle(startX, dotRadius + topOffset, dotRadius, paint);
		    canvas.drawRect(dotRadius, topOffset , startX, 2 * dotRadius +  topOffset, paint);
	    }
	    
	    //descent – ascent
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    // Half the font's ascent-to-descent span, rounded up, is used as the text height. Example:
	    // ascent -22 and descent 6 give ceil(28)/2 = 14; with dotRadius 12 and topOffset 4, textY
	    // = 24 - (24 - 14)*0.4 + 4 = 24.
	    float textHeight =   (float)(Math.ceil(fm.descent - fm.ascent) /2);
	    float textY = dotRadius * 2 - (dotRadius*2 - textHeight) * 0.4f + topOffset;
	    
	    if(mode == 0) {
	    	paint.setColor(labelColor);
		    // If the label would pass the right edge, it is right-aligned to the view's width
		    // instead of following the bar end.
		    if(endX + dotRadius + 4 * density + textWidth> width) {
		        canvas.drawText(String.valueOf(endDay), width - textWidth, textY, paint);
		    } else {
			    canvas.drawText(String.valueOf(endDay), dotRadius + endX + 4 * density, textY, paint);
		    }
	    } 
	    
	    paint.setColor(valueColor);
	    // The startDay value is centred halfway between the left cap and startX. Days at or beyond
	    // count use the midpoint of the full track.
	    if(startDay >= count) {
	    	  canvas.drawText(String.valueOf(startDay), dotRadius + stepWidth * ((count-1)/2.0f) - paint.measureText(String.valueOf(startDay))/2, textY, paint);
	    } else {
	    	 canvas.drawText(String.valueOf(startDay), dotRadius + stepWidth * ((startDay-1)/2.0f) - paint.measureText(String.valueOf(startDay))/2, textY, paint);
	    }
	    
	    
	  }
	  
	  
	  @Override
	  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    
		    width = View.getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
		    // The height is exactly the bar's diameter plus topOffset above and below, and the
		    // width is taken from the spec.
		    setMeasuredDimension(width, (int) ( (dotRadius + topOffset) * 2 ) );
	  }

}
