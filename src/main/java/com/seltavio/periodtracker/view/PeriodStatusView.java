/*
 * Draws the current cycle (the first entry of PeriodPrefs.periodList) as a rounded horizontal bar
 * with coloured period, optional next-period and fertile segments, an ovulation icon, a today icon
 * and a draggable label block. The constructor sets all geometry and builds a per-day PeriodStatus
 * list; dragging maps the finger's x to a day index, updates the block label and reports that day
 * to the UpdateTextListener. setUpdateTextListener must be called before the first touch, because
 * onTouchEvent calls the listener without checking it.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model.Period;

import app.core.PeriodPrefs;
import app.state.BitmapCache;
import app.util.StringDecoder;
import app.util2.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PeriodStatusView extends View {
	private Paint paint = new Paint();
	/**
	 * todayX stays 0 when the cycle starts after today, and onDraw uses that to skip the today
	 * icon.
	 */
	private float selectorX = 0f, todayX = 0f;
	private float density;
	private float viewWidth, viewHeight, radius, barTop, barBottom, iconTop; 
	private float horizontalPadding; 
	private boolean showFertileWindow = false, showNextCycle = false;
	/**
	 * Defaults stay in use unless getOvulationDays returns exactly three values.
	 */
	private int periodLength = 4, nextPeriodLength = 4, cycleLength = 28, fertileStart = 12, fertileEnd = 18, ovulationDay = 14;
	private float segmentX, dayWidth; 
	private int totalDays;
	/**
	 * Starting at -1 makes the first touch on any valid index count as a change.
	 */
	private int lastSelectedIndex = -1, touchIndex;
	private ArrayList<PeriodStatus> statusList;
	private UpdateTextListener listener;
	private int periodColor, nextPeriodColor, trackColor, fertileColor;
	private String label;
	private Context context;
	private float screenWidth;
	private float labelTextSize;
	private Typeface typeface;
	private Bitmap blockBitmap, todayBitmap, ovulationBitmap;
	private int blockWidth, blockHeight, todayWidth;
	
	/**
	 * One day of the bar; kind holds -1 for period days and future days outside a period, 0 for
	 * plain days, 1 for the fertile range plus three days, and 2 for ovulation-test days.
	 */
	public class PeriodStatus {
		public int dayNumber;
		public long date; 
		public int kind = -1;
		public boolean isToday = false;
		public boolean isFuture = false;
		public boolean isFertile = false;
		public boolean isOvulation = false;
		public boolean inPeriod = false;
	}
	
	public PeriodStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
		density = context.getResources().getDisplayMetrics().density;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int top = context.getResources().getInteger(R.integer.main_period_status_margin_top);
		if (!PeriodPrefs.isPinEnabled(context)) {
			top = context.getResources().getInteger(R.integer.main_period_status_margin_top_no_pregnancy);
		}
		// Example with a 1080 px screen at density 3: viewWidth 1032, radius 24, horizontalPadding
		// 63; with top 0 the bar spans y 6 to 54.
		viewWidth = screenWidth - 16*density;
		radius = 8*density;
		viewHeight = (72 + top) * density;
		barTop = (2 + top)*density;
		barBottom = barTop + 2*radius;
		iconTop = (29+top)*density;
		horizontalPadding = 21*density;
		
		showFertileWindow = PeriodPrefs.isNotifyAllowed(context);
		showNextCycle = PeriodPrefs.isBackupEnabled(context);
		
		PeriodCompat period = PeriodPrefs.periodList.get(0);
		periodLength = Math.abs(period.getPeriodLength());
		nextPeriodLength = PeriodPrefs.dateUtils.getAverageDuration(context);
		cycleLength = period.getCycleLength();
		
		int days = PeriodPrefs.dateUtils.daysBetween(period.getStartDate(), PeriodPrefs.dateUtils.getTodayStart());
		// Example: cycle 28 and average duration 5 give 33 days with the next cycle shown, or 27
		// without; 40 days since the start raises it to 40.
		if (showNextCycle) {
			totalDays = cycleLength + nextPeriodLength;
		} else {
			totalDays = cycleLength - 1;
		}
		totalDays = days > totalDays ? days : totalDays;
		
		ArrayList<Integer> segmentDays = PeriodPrefs.dateUtils.getOvulationDays(context, period);
		if (segmentDays != null && segmentDays.size() == 3) {
			fertileStart = segmentDays.get(0);
			ovulationDay = segmentDays.get(1);
			fertileEnd = segmentDays.get(2);
		}
		
		// Must run after totalDays, the fertile fields and showFertileWindow are set, since
		// getPeriodStatus reads all of them.
		statusList = getPeriodStatus();
		
		// One gap per day between tick 0 and tick totalDays: 1032 − 48 − 126 = 858 px over 33 days
		// gives 26 px.
		dayWidth = (viewWidth - radius*2 - 2*horizontalPadding)/totalDays;
		if (days >= 0) {
			selectorX = todayX = dayWidth*days + radius + horizontalPadding;
			label = context.getResources().getString(R.string.today);
		} else {
			selectorX = radius + horizontalPadding;
			label = context.getString(R.string.day_x, StringDecoder.decode("", ""));
		}
		periodColor = 0xffe76972;
		nextPeriodColor = 0xfff8b7b7;
		trackColor = 0xffededed;
		fertileColor = 0xffffc191;
		
		labelTextSize = context.getResources().getDimension(R.dimen.peirod_status_block_text_size);
		// A typeface that fails to load is ignored, and the paint keeps its default.
		try {
			typeface = Typeface.createFromFile(StringDecoder.decode("", ""));
			if(typeface != null) {
				paint.setTypeface(typeface);
			}
		} catch(Exception e) {
			
		}
		
		blockBitmap = BitmapCache.loadBitmap(context, R.drawable.npc_bg_period_status_block);
		blockWidth = blockBitmap.getWidth();
		blockHeight = blockBitmap.getHeight();
		todayBitmap = BitmapCache.loadBitmap(context, R.drawable.npc_icon_period_status_today);
		todayWidth = todayBitmap.getWidth();
		ovulationBitmap = BitmapCache.loadBitmap(context, R.drawable.npc_icon_period_status_ovulation);
	}
	
	/**
	 * Builds one entry per cycle day, then, if the next cycle is shown, adds entries until the
	 * list holds totalDays + 1, one for each tick position the touch math can return.
	 */
	public ArrayList<PeriodStatus> getPeriodStatus() {
		ArrayList<PeriodStatus> list = new ArrayList<PeriodStatus>(); 
		Period period = PeriodPrefs.periodList.get(0);
		ArrayList<NoteCompat> notes = PeriodPrefs.periodStore.getNotesInRange(this.context, period.getStartDate(), PeriodPrefs.dateUtils.addDays(period.getStartDate(), period.getCycleLength()));
		// Only dates with an ovulation-test value of 1 are kept; a lookup matches only when a note
		// date equals the addDays value exactly.
		Map<Long, Boolean> noteMap = new HashMap<>();
		for (NoteCompat note : notes) {
			if (note.getOvulationTest() == 1) {
				noteMap.put(note.getDate(), true);
			}
		}
		long today = PeriodPrefs.dateUtils.getTodayStart();
		boolean preOTNote = false;
		
		for (int i=0; i < period.getCycleLength(); i++) {
			PeriodStatus status = new PeriodStatus();
			status.date = PeriodPrefs.dateUtils.addDays(period.getStartDate(), i);
			if (today == status.date) {
				status.isToday = true;
			}
			status.dayNumber = i + 1;
			status.kind = 0;
			// i is zero-based, so a period length of 4 marks i 0 through 4, which is day numbers 1
			// to 5.
			if (i <= Math.abs(period.getPeriodLength())) {
				status.inPeriod = true;
				status.kind = -1;
			}
			// Days from fertileStart to fertileEnd + 3 get kind 1, but the fertile or ovulation
			// flags are set only up to fertileEnd; with 12 and 18, days 12–21 get kind 1 and only
			// days 12–18 are flagged.
			if (status.dayNumber <= fertileEnd + 3 && status.dayNumber >= fertileStart && fertileStart != -1 && fertileEnd != -1 && showFertileWindow) {
				status.kind = 1;
				if (status.dayNumber <= fertileEnd) {
					if (status.dayNumber == ovulationDay) {
						status.isOvulation = true;
					} else {
						status.isFertile = true;
					}
				}
			}
			// Marks the two previous days as test days unless they are period days; for ovulation
			// day 14 that is days 12 and 13.
			if (status.dayNumber == ovulationDay) {
				//ot attribute covers fertile attribute
				if (i == 1 && !list.get(i-1).inPeriod) {
					list.get(i - 1).kind = 2;
				} else if (i >= 2) {
					if (!list.get(i - 1).inPeriod) {
						list.get(i-1).kind = 2; 
					} //no test strip for period 
					if (!list.get(i-2).inPeriod) {
						list.get(i - 2).kind = 2;
					} //no test strip for period  
				}
				status.kind = 2;
			}
			// Set by a test note on the previous day, so a note also marks the day after it.
			if (preOTNote) {
				status.kind = 2;
				preOTNote = false;
			}
			if (noteMap.containsKey(status.date)) {
				if (i == 1 && !list.get(i-1).inPeriod) {
					list.get(i - 1).kind = 2;
				} else if (i >= 2) {
					if (!list.get(i - 1).inPeriod) {
						list.get(i-1).kind = 2; 
					} //no test strip for period 
					if (!list.get(i-2).inPeriod) {
						list.get(i - 2).kind = 2;
					} //no test strip for period  
				}
				status.kind = 2;
				preOTNote = true;
			}
			// Reapplied last so that period days end as kind -1 even if a branch above set kind 2
			// on this iteration.
			if (i <= Math.abs(period.getPeriodLength())) {
				status.inPeriod = true;
				status.kind = -1;
			}
			list.add(status);
		}
		// Future entries reuse the current period's length, not nextPeriodLength. Example: 28
		// cycle entries and totalDays 33 add 6 more, giving indices 0 to 33.
		if (showNextCycle) {
			long start = PeriodPrefs.dateUtils.addDays(period.getStartDate(), period.getCycleLength());
			int days = list.size();
			for (int i=0; i < totalDays - days + 1;i++) {
				PeriodStatus status = new PeriodStatus();
				status.date = PeriodPrefs.dateUtils.addDays(start, i);
				if (today == status.date) {
					status.isToday = true;
				}
				status.dayNumber = days + i + 1;
				status.isFuture = true;
				if (i <= Math.abs(period.getPeriodLength())) {
					status.inPeriod = true;
					status.kind = -1;
				}
				list.add(status);
			}
		}
		return list;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		
		paint.setColor(trackColor);
		// The grey track has circle caps at both ends, drawn as a circle, a rectangle and a second
		// circle.
		segmentX = radius + horizontalPadding;
		canvas.drawCircle(segmentX, barTop+radius, radius, paint);
		canvas.drawRect(segmentX, barTop, viewWidth - segmentX, barBottom, paint);
		canvas.drawCircle(viewWidth - segmentX, barTop+radius, radius, paint);
		if (todayX != 0) {
			canvas.drawBitmap(todayBitmap, todayX - todayWidth/2f, iconTop, paint);
		}
		canvas.drawBitmap(blockBitmap, selectorX - blockWidth/2f, iconTop, paint);
		
		segmentX = radius + horizontalPadding;
		paint.setColor(periodColor);
		canvas.drawCircle(segmentX, barTop+radius, radius, paint);
		// The period segment starts at tick 0 and is periodLength days long; its end cap extends
		// one radius past that.
		canvas.drawRect(segmentX, barTop, segmentX + dayWidth*periodLength, barBottom, paint);
		canvas.drawCircle(segmentX + dayWidth*periodLength, barTop+radius, radius, paint);
		
		if (showNextCycle) {
			// The next period starts cycleLength days along, at the tick after the last day of the
			// current cycle.
			segmentX = radius + horizontalPadding + dayWidth*cycleLength;
			paint.setColor(nextPeriodColor);
			canvas.drawCircle(segmentX, barTop + radius, radius, paint);
			canvas.drawRect(segmentX, barTop, segmentX + dayWidth*nextPeriodLength, barBottom, paint);
			canvas.drawCircle(segmentX + dayWidth*nextPeriodLength, barTop + radius, radius, paint);
		}
		
		if (showFertileWindow && fertileStart > 0 && fertileEnd > 0) {
			// Day numbers are one-based, so day n sits at tick n − 1.
			segmentX = radius + horizontalPadding + dayWidth*(fertileStart - 1);
			paint.setColor(fertileColor);
			canvas.drawCircle(segmentX, barTop + radius, radius, paint);
			canvas.drawRect(segmentX, barTop, radius + horizontalPadding + dayWidth*(fertileEnd - 1), barBottom, paint);
			canvas.drawCircle(radius + horizontalPadding + dayWidth*(fertileEnd - 1), barTop + radius, radius, paint);
		
			//draw ovulation
			if (ovulationDay > 0) {
				canvas.drawBitmap(ovulationBitmap, radius + horizontalPadding + dayWidth*(ovulationDay - 1) - ovulationBitmap.getWidth()/2, barTop + radius - ovulationBitmap.getHeight()/2, paint);
			}
		}
		paint.setTextSize(labelTextSize);
		paint.setColor(0xffffffff);
		float textWidth = paint.measureText(label);
		// Example: text 120 px wide in a 100 px block at size 30 becomes 30 × 100 / 120 − 0.5 =
		// 24.5, so the new width falls under the block width.
		if (textWidth >= blockWidth) {
			// shrink the label so it fits inside the block
			paint.setTextSize(labelTextSize * blockWidth / textWidth - 0.5f);
		}
		textWidth = paint.measureText(label);
		Rect bounds = new Rect();
		paint.getTextBounds(label, 0, label.length(), bounds);
		float textHeight = bounds.height()*3f/8f;
		// The baseline sits at the block's vertical centre below a 3 dp top offset, pushed down by
		// 3/8 of the text height so the glyphs appear centred.
		canvas.drawText(label, selectorX - textWidth/2f, (blockHeight-3f*density)/2f + 3*density + iconTop + textHeight, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		selectorX = event.getX();
		// Clamped to the bar ends, so any touch outside the bar selects the first or last day.
		if (selectorX <= radius + horizontalPadding) {
			selectorX = radius + horizontalPadding;
		} else if (selectorX >= viewWidth - radius - horizontalPadding) {
			selectorX = viewWidth - radius - horizontalPadding;
		}
		// Adding half a day before truncating rounds to the nearest tick: with a start of 87 and a
		// day width of 26, x = 120 gives 46 / 26, which is index 1.
		touchIndex = (int)((selectorX - radius - horizontalPadding + dayWidth/2f)/dayWidth);
		// Listener, label and 1 ms vibration fire only when the index changes and falls within the
		// list.
		if (touchIndex != lastSelectedIndex) {
			if (statusList != null && touchIndex >= 0 && touchIndex < statusList.size()) {
				lastSelectedIndex = touchIndex;
				PeriodStatus selectedDay = statusList.get(lastSelectedIndex);
				listener.onStatusSelected(selectedDay, viewWidth - horizontalPadding*2);
				if (selectedDay.isToday) {
					label = context.getString(R.string.today);
				} else {
					label = context.getString(R.string.day_x, selectedDay.dayNumber);
				}
				EventTracker.getInstance().getVibrator(context).vibrate(1);
			}
			// An out-of-range index is still recorded, so moving back into range counts as a
			// change.
			lastSelectedIndex = touchIndex;
		}
		// Redraws on every event, so the block follows the finger's unsnapped x; returning true
		// keeps the rest of the gesture coming to this view.
		invalidate();
		return true;
	}
	
	public void setUpdateTextListener(UpdateTextListener l) {
		listener = l;
		// Uses the same rounding as onTouchEvent to report the initially selected day, which is
		// today or index 0, as soon as the listener is attached; lastSelectedIndex is not updated
		// here.
		int lastDay = (int)((selectorX - radius - horizontalPadding + dayWidth/2f)/dayWidth);
		if (lastDay >= 0 && lastDay < statusList.size()) {
			l.onStatusSelected(statusList.get(lastDay), viewWidth - horizontalPadding*2);
		}
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The measure specs are ignored; the size is always the width and height set in the
      // constructor.
      super.setMeasuredDimension((int)viewWidth, (int)viewHeight);
    }
	
	public interface UpdateTextListener {
		public void onStatusSelected(PeriodStatus status, float barWidth);
	}
}
