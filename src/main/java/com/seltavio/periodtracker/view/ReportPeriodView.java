/*
 * Draws a cycle timeline: a horizontal track of day positions counted from the period start, the
 * part up to the master start day in the base color, an optional highlighted period range with an
 * ovulation icon and a date caption above it, and a today icon with a label below. The constructor
 * turns the timestamps into 1-based day indices and loads colors, icons and label font metrics;
 * onMeasure records the width that onDraw needs to turn an index into x. Every index maps to
 * margin + (index - 1) * cellWidth, so index 1 lies at the left margin and index dayCount at width
 * - margin.
 */
package com.seltavio.periodtracker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.state.BitmapCache;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

/**
 * For report view, cycle progress
 */
public class ReportPeriodView extends View {
	private BaseActivity activity;
	private Paint paint = new Paint();
	private int baseColor;
	private int trackColor;
	private int textColor;
	private int periodColor;
	private float density;
	private float margin;
	private Bitmap todayIcon;
	private Bitmap ovulationIcon;
	private float topOffset;

	private float iconGap;

	/**
	 * These defaults are all replaced in the constructor.
	 */
	private int periodStartDay = 4;// 4
	private int dayCount = 28;// 28
	
	private int startIndex = 12;// 12
	private int endIndex = 18; // 18
	private int ovulationIndex = 14;// 14
	

	private float width;
	private float cellWidth;
	private float labelOffset;
	private long startTime;
	private int todayIndex = 1;


	public ReportPeriodView(BaseActivity activity,
			long periodStart, long masterStartTime, long masterEndTime, 
			int masterStartIndex, int masterOvulationIndex, int masterEndIndex) {
		super(activity);
		this.activity = activity;
		
		
		this.startTime = periodStart;
		// Adds 1 so the master start day becomes an index on the same 1-based scale as todayIndex.
		this.periodStartDay = PeriodPrefs.dateUtils.daysBetween(periodStart, masterStartTime) + 1;
		
		// dayCount is the number of positions on the track; onDraw divides the usable width by
		// dayCount - 1.
		this.dayCount = PeriodPrefs.dateUtils.daysBetween(periodStart, masterEndTime);
		
		this.todayIndex = PeriodPrefs.dateUtils.daysBetween(periodStart, System.currentTimeMillis()) + 1;
		
		this.startIndex = masterStartIndex;
		this.ovulationIndex = masterOvulationIndex;
		this.endIndex = masterEndIndex;
		density = activity.getResources().getDisplayMetrics().density;
		// margin is both the radius of the track's rounded ends and its inset from each side, so
		// the track is 2 * margin tall.
		margin = 7.5f * density;
		topOffset = 26 * density;
		iconGap = 6 * density;
		baseColor = Color.parseColor(
				StringDecoder.decode("", ""));
		trackColor = Color.parseColor(
				StringDecoder.decode("", ""));
		textColor = activity.getResources().getColor(R.color.black_54);
		periodColor = Color.parseColor(
				StringDecoder.decode("", ""));
		todayIcon = BitmapCache.loadBitmap(activity, R.drawable.npc_icon_report_today);
		ovulationIcon = BitmapCache.loadBitmap(activity, R.drawable.npc_icon_period_status_ovulation);
		paint.setAntiAlias(true);
		
		try {
			Typeface tf = Typeface.createFromFile(
					StringDecoder.decode("", ""));
			paint.setTypeface(tf);
		} catch (Exception e) {
			paint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
		paint.setTextSize(16 * density);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float)(Math.ceil(fm.descent - fm.ascent) / 2);
		// labelOffset is measured at 16dp text, the same size onDraw uses for the today label.
		labelOffset = iconGap + fontHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {		
		// Example: width 360 and density 2 give margin 15; with dayCount 28, cellWidth = 330 / 27
		// ≈ 12.2, and index 14 lands at 15 + 13 * 12.2 ≈ 173.9.
		cellWidth = (width - 2 * margin) / (dayCount - 1);
		float startLineEnd = margin + cellWidth * (periodStartDay - 1);
		float totalLineEnd = margin + cellWidth * (dayCount - 1);
		float periodBaseEnd = margin + (dayCount - 1) * cellWidth;
		float periodStartX = margin + (startIndex - 1) * cellWidth;
		float periodEndX = margin + (endIndex - 1) * cellWidth;
		float todayX = margin + (todayIndex - 1) * cellWidth;
		float ovulationX = margin + (ovulationIndex - 1) * cellWidth;
		// Bottom edge of the track: its top offset plus its height.
		float topOrBottom = topOffset + 2 * margin;
		String dateStart = PeriodPrefs.dateUtils.formatDateByPattern(activity, PeriodPrefs.dateUtils.addDays(startTime, startIndex - 1), activity.locale);
		
		String dateEnd = StringDecoder.decode("", "");
		String dateRangeString = dateStart + dateEnd + 
				PeriodPrefs.dateUtils.formatDateByPattern(activity, PeriodPrefs.dateUtils.addDays(startTime, endIndex - 1), activity.locale);
		String todayString = activity.getString(R.string.today);
		
		// base
		paint.setColor(trackColor);
		// Full track in trackColor with a rounded right end; the left end is covered by the base
		// segment drawn next.
		canvas.drawCircle(totalLineEnd, topOffset + margin, margin, paint);
		canvas.drawRect(margin, topOffset, totalLineEnd, topOrBottom, paint);
		
		// Base segment from index 1 to periodStartDay, rounded at both ends.
		paint.setColor(baseColor);
		canvas.drawCircle(margin, topOffset + margin, margin, paint);
		canvas.drawCircle(startLineEnd, topOffset + margin, margin, paint);
		canvas.drawRect(margin, topOffset, startLineEnd, topOrBottom, paint);
		
		// The period range, ovulation icon and date caption appear only when
		// PeriodPrefs.isNotifyAllowed returns true and both range indices are positive.
		if (PeriodPrefs.isNotifyAllowed(activity)) {
			if (startIndex > 0 && endIndex > 0) {
				paint.setColor(periodColor);
				canvas.drawCircle(periodStartX, topOffset + margin, margin, paint);
				canvas.drawCircle(periodEndX, topOffset + margin, margin, paint);
				canvas.drawRect(periodStartX, topOffset, periodEndX, topOrBottom, paint);
				
				if (ovulationIndex > 0) {
					// The icon is centered on the track at the ovulation index.
					canvas.drawBitmap(ovulationIcon, 
							ovulationX - ovulationIcon.getWidth() / 2, 
							topOffset + margin - ovulationIcon.getHeight() / 2,
							paint);
				}
					
				
				paint.setTextSize(14 * density);
				float dateRangeLength = paint.measureText(dateRangeString);
				try {
					Typeface tf = Typeface.createFromFile(
							StringDecoder.decode("", ""));
					paint.setTypeface(tf);
				} catch (Exception e) {
					paint.setTypeface(Typeface.DEFAULT);
					e.printStackTrace();
				}
				// The caption starts at the left edge of the range's rounded cap; if that would
				// run past the view's right edge it is right-aligned to the edge instead.
				if (periodStartX - margin + dateRangeLength > width) {
					canvas.drawText(dateRangeString, width - dateRangeLength, 18 * density, paint);
				} else {
					canvas.drawText(dateRangeString, periodStartX - margin, 18 * density, paint);
				}
			}
		}
		
		// No today icon for indices below 1; from dayCount on, the icon is pinned to the track's
		// last position.
		if (todayIndex > 0) {
			if (todayIndex < dayCount) {
				paint.setColor(baseColor);
				canvas.drawBitmap(todayIcon, 
						todayX - todayIcon.getWidth() / 2, 
						topOffset + margin * 2 + iconGap,
						paint);
			} else {
				paint.setColor(baseColor);
				canvas.drawBitmap(todayIcon, 
						periodBaseEnd - todayIcon.getWidth() / 2, 
						topOffset + margin * 2 + iconGap,
						paint);
			}
		}
		
		paint.setColor(textColor);
		try {
			Typeface tf = Typeface.createFromFile(
					StringDecoder.decode("", ""));
			paint.setTypeface(tf);
		} catch (Exception e) {
			paint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
		// Sets the size back to 16dp because the date caption may have switched this shared Paint
		// to 14dp.
		paint.setTextSize(16 * density);
		float todayLength = paint.measureText(todayString);
		float todayTextX = todayX - todayLength / 2;
		// The label is centered on todayX and then shifted to stay between x = 0 and periodBaseEnd
		// + margin, which equals the view width.
		if (todayX + todayLength / 2 > periodBaseEnd + margin) {
			todayTextX = periodBaseEnd + margin - todayLength;
		} else if (todayTextX < margin - margin) {
			todayTextX = margin - margin;
		}
		canvas.drawText(todayString, todayTextX,
				topOffset + margin * 2 + iconGap + todayIcon.getHeight() + labelOffset,
				paint);
	}

	/**
	 * Height stacks the top offset, the track, the icon gap, the today icon and 1.4 times the
	 * label offset; the width is stored for onDraw.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		width = measuredWidth;
		super.setMeasuredDimension((int) width, 
				(int) (topOffset + 2 * margin + iconGap + todayIcon.getHeight() + labelOffset * 1.4f));
	}

}
