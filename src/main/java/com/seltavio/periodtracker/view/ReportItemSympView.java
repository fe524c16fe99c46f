/*
 * Draws one horizontal progress bar for a count on a fixed scale of 30 positions, with the count
 * printed at the middle of the filled part. onMeasure stores the measured width that onDraw uses
 * to lay out the bar, so drawing depends on a measure pass having run first. Sizes given in dp are
 * scaled by the display density in the constructor.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import app.util.StringDecoder;

public class ReportItemSympView  extends View{
	
	private Context context;
	private Paint paint = new Paint();

	private float dotRadius;
	private float topOffset;
	private int filledColor;
	private int emptyColor;
	private int textColor;
	private float density;
	private int count;
	private int width;

	public ReportItemSympView(Context c, int count, int radius, int textSize) {
		super(c);
		this.context = c;
		this.count = count;
		density = context.getResources().getDisplayMetrics().density;
		// radius and textSize are taken as dp; the bar is 2 * dotRadius tall.
		dotRadius = radius * density;
		topOffset = 2 * density;
		paint.setTextSize(textSize * density);
		// If loading the typeface file throws for any reason, the default typeface is used and the
		// view still draws.
		try {
			Typeface tf = Typeface.createFromFile(
					StringDecoder.decode("", ""));
			paint.setTypeface(tf);
		} catch (Exception e) {
			paint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
		filledColor = Color.parseColor(
				StringDecoder.decode("", ""));
		emptyColor = Color.parseColor(
				StringDecoder.decode("", ""));
		textColor = Color.parseColor(
				StringDecoder.decode("", ""));
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		
		float endX = width - 4 * density;
		// 29 gaps give 30 positions: position 1 sits at startX and position 30 at endX -
		// dotRadius, so the right cap just touches endX. Example: width 300, density 1 and radius
		// 5 give endX 296 and cellWidth (296 - 10) / 29 ≈ 9.86.
		float cellWidth = (endX - 2 * dotRadius) / 29;
		float startX = 0 + dotRadius;
		// With the example numbers and count 10, fillX = 5 + 9 * 9.86 ≈ 93.8.
		float fillX = startX + cellWidth * (count - 1);
		float totalEndX = startX + 29 * cellWidth;

		// full track
		paint.setColor(emptyColor);
		canvas.drawCircle(totalEndX, dotRadius + topOffset, dotRadius, paint);
		canvas.drawRect(startX, topOffset, totalEndX, dotRadius * 2 + topOffset, paint);
		
		if (count != 0) {
			// base
			paint.setColor(filledColor);
			canvas.drawCircle(startX, dotRadius + topOffset, dotRadius, paint);
			
			// A fill that would pass endX is cut at endX and drawn without a rounded right cap.
			if (fillX > (width - 4 * density)) {
				canvas.drawRect(startX, topOffset, width - 4 * density, dotRadius * 2 + topOffset, paint);
			} else {
				canvas.drawCircle(fillX, dotRadius + topOffset, dotRadius, paint);
				canvas.drawRect(startX, topOffset, fillX, dotRadius * 2 + topOffset, paint);
			}
		} else {
			// base
			paint.setColor(emptyColor);
			canvas.drawCircle(startX, dotRadius + topOffset, dotRadius, paint);
		}
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float)(Math.ceil(fm.descent - fm.ascent)/2);
		// Places the text baseline inside the bar using half of the rounded-up font height.
		float baseLine = 2 * dotRadius - (2 * dotRadius - fontHeight) * 0.4f + topOffset;
		
		paint.setColor(textColor);
		if (count != 0) {
			String content = String.valueOf(count);
			// The label is centered halfway between startX and fillX; a count of 0 draws no label.
			canvas.drawText(
					content, 
					startX + cellWidth * ((count - 1) / (float)2) - (paint.measureText(String.valueOf(count)) / 2),
					baseLine, paint);
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		width = measuredWidth;
		// Height covers the bar plus topOffset above and below it.
		setMeasuredDimension(measuredWidth, (int) (2 * (dotRadius + topOffset)));
	}

}
