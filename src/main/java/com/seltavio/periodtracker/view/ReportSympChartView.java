/*
 * Draws a symptom chart: four labeled grid lines for levels 4 down to 1, a dashed line with point
 * markers through each day's level, solid segments between entries on consecutive days, an x-axis
 * of cycle-day numbers or dates, and a strip of period marks below. levels maps a 1-based day to a
 * level, periodMarks maps a day to a mark kind, and dayCount sets how many day positions share the
 * width. onMeasure records the width and fixes the height at 0.45 of it; onDraw lays everything
 * out from that stored width.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.state.BitmapCache;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * For report
 */
public class ReportSympChartView extends View {

	private Context context;
	private Paint paint = new Paint();
	/**
	 * Day to level; the level picks the grid line, 4 at the top and 1 at the bottom.
	 */
	private HashMap<Integer, Integer> levels;
	/**
	 * Day to mark kind: 1 draws in flowColor, 2 in spottingColor, and other values are skipped. A
	 * null or empty map also switches the x-axis from day numbers to dates.
	 */
	private HashMap<Integer, Integer> periodMarks;

	private float radius;
	private int width;
	private int flowColor;
	private int spottingColor;

	private int dayCount;
	private int axisColor;

	private int lineColor;
	private long startTime;
	private float density;

	private int markerColor;

	public ReportSympChartView(Context c, HashMap<Integer, Integer> levels, 
			HashMap<Integer, Integer> periodMarks, int dayCount, long startTime) {
		super(c);
		this.startTime = startTime;
		this.dayCount = dayCount;
		this.context = c;
		this.levels = levels;
		this.periodMarks = periodMarks;
		density = c.getResources().getDisplayMetrics().density;
		radius = 3 * density ;
		paint.setTextSize(9 * density);
		try {
			Typeface tf = Typeface.createFromFile(
					StringDecoder.decode("", ""));
			paint.setTypeface(tf);
		} catch (Exception e) {
			paint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
		axisColor = context.getResources().getColor(R.color.md_text_light_gray);
		lineColor = Color.parseColor(
				StringDecoder.decode("", ""));
		flowColor = Color.parseColor(
				StringDecoder.decode("", ""));
		markerColor = Color.parseColor(
				StringDecoder.decode("", ""));
		spottingColor = Color.parseColor(
				StringDecoder.decode("", ""));
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// fontHeight here is three quarters of the rounded-up font height.
		float fontHeight = (float)(Math.ceil(fm.descent - fm.ascent)/4*3);
		float sympLength = paint.measureText(
				StringDecoder.decode("", ""));
		String days = context.getString(
				periodMarks == null || periodMarks.size() == 0 ? R.string.day : R.string.widget_cycle_day);
		float dayLength = paint.measureText(days);
		
		float base = 26.3f * density;
		Bitmap startMarker = BitmapCache.loadBitmap(context, R.drawable.npc_icon_symp_chart_point);
		int startRadius = startMarker.getHeight() / 2;
		// The plot starts right of the level labels, at the width of a measured string plus 6dp.
		float start = sympLength + 6 * density;
		// end stops half a marker width short of the edge so the last marker stays inside the
		// view.
		float end = width - startMarker.getWidth() / 2;
		// level1 leaves room above the top line for half a marker and half a line of text.
		float level1 = startRadius + fontHeight / 2;
		float level2 = level1 + base;
		float level3 = level1 + 2 * base;
		float level4 = level1 + 3 * base;

		// The Paint is shared across steps and passes, so stroke width, style and path effect are
		// set explicitly before the grid.
		paint.setColor(axisColor);
		paint.setStrokeWidth(0.3f * density);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		
		canvas.drawText(
				String.valueOf(4), 
				0, 
				startRadius + fontHeight, paint);
		canvas.drawLine(start, level1, end, level1, paint);
		
		canvas.drawText(
				String.valueOf(3), 
				0, 
				startRadius + fontHeight + base, paint);
		canvas.drawLine(start, level2, end, level2, paint);
		
		canvas.drawText(
				String.valueOf(2), 
				0, 
				startRadius + fontHeight + 2 * base, paint);
		canvas.drawLine(start, level3, end, level3, paint);
		
		canvas.drawText(
				String.valueOf(1), 
				0, 
				startRadius + fontHeight + 3 * base, paint);
		canvas.drawLine(start, level4, end, level4, paint);
		
		canvas.drawText(days, 
				end - dayLength, 
				level4 + fontHeight / 2 + 11 * density, 
				paint);
		
		float availableWidth = end - start;
		// gap is the distance between day positions; day d sits at start + (d - 1) * gap.
		float gap = availableWidth / (dayCount - 1);
		
		if (periodMarks != null && periodMarks.size() != 0) {
			// Example: dayCount 30 gives i = 5, so labels 1, 6, 11, 16, 21, 26 and 30 are placed
			// at days 1, 6, 11, 16, 21, 26 and 30.
			int i = dayCount / 6;
			
			// The first label ends at start and the last ends at its position; the labels between
			// are centered.
			canvas.drawText(
					String.valueOf(1), 
					start + gap * 0 - paint.measureText(String.valueOf(1)), 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(1 * i + 1), 
					start + gap * (1 * i) - paint.measureText(String.valueOf(dayCount / 6)) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(2 * i + 1), 
					start + gap * (2 * i) - paint.measureText(String.valueOf(dayCount * 2 / 6)) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(3 * i + 1), 
					start + gap * (3 * i) - paint.measureText(String.valueOf(dayCount * 3 / 6)) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(4 * i + 1), 
					start + gap * (4 * i) - paint.measureText(String.valueOf(dayCount * 4 / 6)) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(5 * i + 1), 
					start + gap * (5 * i) - paint.measureText(String.valueOf(dayCount * 5 / 6)) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			canvas.drawText(
					String.valueOf(dayCount), 
					start + gap * (dayCount - 1) - paint.measureText(String.valueOf(dayCount)), 
					level4 + 35 * density + fontHeight, 
					paint);
		} else {
			// Dates use a pattern from StringDecoder and the activity locale, so context must be a
			// BaseActivity on this path.
			DateFormat df = new SimpleDateFormat(
					StringDecoder.decode("", ""), 
					((BaseActivity) context).locale);
			Date d = new Date();
			
			// Date labels go at day offsets 0, 4, 9, 14, 19, 24 and 29 from startTime.
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 0));
			String dateString = df.format(d);
			canvas.drawText(
					dateString,
					start + gap * 0 - paint.measureText(dateString), 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 4));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 4 - paint.measureText(dateString) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 9));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 9 - paint.measureText(dateString) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 14));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 14 - paint.measureText(dateString) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 19));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 19 - paint.measureText(dateString) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 24));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 24 - paint.measureText(dateString) / 2, 
					level4 + 35 * density + fontHeight, 
					paint);
			
			d.setTime(PeriodPrefs.dateUtils.addDays(startTime, 29));
			dateString = df.format(d);
			canvas.drawText(dateString, 
					start + gap * 29 - paint.measureText(dateString), 
					level4 + 35 * density + fontHeight, 
					paint);
		}
		
		paint.setColor(lineColor);
		ArrayList<Integer> keys = new ArrayList<Integer>();
		// Points are joined in the map's iteration order.
		for (Integer i : levels.keySet()) keys.add(i);
		Path path = new Path();
		for (int i = 0; i < keys.size(); i++) {
			int d = keys.get(i);
			int l = levels.get(d);
			float x = start + (d - 1) * gap;
			// Example: level 4 gives y = level1, and level 1 gives y = level1 + 3 * base.
			float y = level1 + (4 - l) * base;
			if (i == 0) path.moveTo(x, y);
			else path.lineTo(x, y);
		}
		// A single point has no line to draw, only its marker.
		if (keys.size() > 1) {
			paint.setStrokeWidth(2 * density);
			paint.setStyle(Paint.Style.STROKE);
			DashPathEffect dashPathEffect = new DashPathEffect(new float[] {4 * density, 4 * density}, 0);
			paint.setPathEffect(dashPathEffect);
			canvas.drawPath(path, paint);
		}
		

		for (int i = 0; i < keys.size(); i++) {
			int d1 = keys.get(i);
			int l1 = levels.get(d1);
			// The last key has no following entry, so only its marker is drawn.
			if (i != keys.size() - 1) {
				int d2 = keys.get(i + 1);
				int l2 = levels.get(d2);
				float x1 = start + (d1 - 1) * gap;
				float y1 = level1 + (4 - l1) * base;
				float x2 = start + (d2 - 1) * gap;
				float y2 = level1 + (4 - l2) * base;
				// consecutive days get a solid line
				if (d2 - d1 == 1) {
					paint.setStrokeWidth(3 * density);
					paint.setStyle(Paint.Style.FILL);
					paint.setPathEffect(null);
					canvas.drawLine(x1, y1, x2, y2, paint);
				}
			}
			// The marker bitmap is centered on the point and drawn over the lines.
			float x = start - startMarker.getWidth() / 2 + (d1 - 1) * gap;
			float y = level1 + (4 - l1) * base - startMarker.getHeight() / 2;
			canvas.drawBitmap(startMarker, x, y, paint);
		}
		
		float st = start;
		float et = end;
		// The strip is shortened by radius, so its positions are spaced slightly closer than gap.
		float length = et - st - radius;
		float eachLength = length / (dayCount - 1);
		float currentStartX = st;
		// The strip sits 26dp below the bottom grid line.
		float y = level4 + 26 * density;
		
		paint.setColor(markerColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		{
			// first & last
			canvas.drawCircle(currentStartX, y + radius, radius, paint);
			canvas.drawCircle(currentStartX + eachLength * (dayCount - 1), y + radius, radius, paint);
			canvas.drawRect(currentStartX, y, currentStartX + eachLength * (dayCount - 1), y + 2 * radius, paint);
		}
		
		if (periodMarks != null) {
			// Each mark is a circle at st + km * eachLength; when the previous day has the same
			// kind, a bar fills the space between them so runs look continuous.
			for (int km : periodMarks.keySet()) {
				int vm = periodMarks.get(km);
				switch (vm) {
				case 1:
					paint.setColor(flowColor);
					if (periodMarks.containsKey(km - 1) &&
							periodMarks.get(km - 1) == 1) {
						canvas.drawRect(st + (km - 1) * eachLength, y, st + (km) * eachLength, y + 2 * radius, paint);
					}
					canvas.drawCircle(st + (km) * eachLength, y + radius, radius, paint);
					break;
				case 2:
					paint.setColor(spottingColor);
					if (periodMarks.containsKey(km - 1) &&
							periodMarks.get(km - 1) == 2) {
						canvas.drawRect(st + (km - 1) * eachLength, y, st + (km) * eachLength, y + 2 * radius, paint);
					}
					canvas.drawCircle(st + (km) * eachLength, y + radius, radius, paint);
					break;

				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		width = measuredWidth;
		// Height is 45 percent of the measured width.
		setMeasuredDimension(measuredWidth, (int) (measuredWidth * 0.45f));
	}

}
