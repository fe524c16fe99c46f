/*
 * Computes today's status for a day cell: a kind code, a day count, a phase, an optional date
 * label, and a hint date with a mark type. The constructor calls reset, which clears the fields,
 * loads today's Cell through loadCell and runs computeStatus. view is assigned only after that, so
 * it is still null while the status is computed. computeStatus reads static state in PeriodPrefs
 * (dateUtils, periodStore and the cached periodList, which it fills on first use). markHint is the
 * fallback that places the hint relative to the previous period when today's period gives none.
 */
package app.model;

import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class DayCellState {
	public int cellKind = 0;
	public int daysUntil = 0;
	public int weekCount = 0;
	public int dayOfWeek = 0;
	public boolean hasLabel = false;
	public String label = "";
	public int level = 1;
	public int markType = 0;
	public String subLabel = "";
	public String hint = "";       // 标记提示日期文本
	public int phase = 1;
	public Cell currentCell;      // 当前日期的 Cell 数据
	public boolean selected = false;
	public View view;
	private BaseActivity activity;

	public DayCellState(BaseActivity act, View v) {
		activity = act;
		reset();
		view = v;
	}

	// 根据周期长度计算下次经期前的提示日期与标记类型
	private void markHint(PeriodCompat compat) {
		PeriodCalculator dateUtils = PeriodPrefs.dateUtils;
		int numMarks = dateUtils.estimateDuration(activity, PeriodPrefs.periodStore, compat);
		// A negative estimate returns at once and leaves hint and markType unchanged.
		if (numMarks < 0) return;
		// daysToShow is the cycle length minus the estimate. For example, a 28-day cycle with an
		// estimate of 14 gives 14.
		int daysToShow = compat.getCycleLength() - numMarks;
		if (compat.getCycleLength() >= 21) {
			// With a period length of 5 the first test needs 11 days. daysToShow 14 passes and
			// puts the hint 9 days after the start. daysToShow 8 passes only the second test (8 ≥
			// 6) and puts the hint at start+6. Below both thresholds nothing changes.
			if (daysToShow >= Math.abs(compat.getPeriod(true)) + 5 + 1) {
				long hintDate = dateUtils.truncateToDay(dateUtils.addDays(compat.getDate(), daysToShow - 5));
				String dateStr = dateUtils.formatDateByPattern(activity, hintDate, activity.locale);
				hint = dateStr;
				markType = 1;
			} else if (daysToShow >= Math.abs(compat.getPeriod(true)) + 1) {
				long hintDate = dateUtils.truncateToDay(dateUtils.addDays(compat.getDate(), Math.abs(compat.getPeriod(true)) + 1));
				String dateStr = dateUtils.formatDateByPattern(activity, hintDate, activity.locale);
				hint = dateStr;
				markType = 1;
			}
		} else {
			// Cycles shorter than 21 days get markType 3 and an empty hint, provided the estimate
			// is not negative.
			markType = 3;
			hint = "";
		}

	}

	/**
	 * hint is not cleared here, so it keeps its old text unless computeStatus or markHint
	 * overwrites it. The calls to loadCell and computeStatus make reset a full refresh for the
	 * current day.
	 */
	public void reset() {
		cellKind = 0;
		daysUntil = 0;
		weekCount = 0;
		dayOfWeek = 0;
		hasLabel = false;
		label = "";
		markType = 0;
		phase = 1;
		selected = false;
		level = 1;
		subLabel = "";
		loadCell();
		computeStatus();
	}

	public void computeStatus() {
		PeriodCalculator dateUtils = PeriodPrefs.dateUtils;
		long today = dateUtils.getTodayStart();
		ArrayList<PeriodCompat> validPeriods = PeriodPrefs.getValidPeriods();
		int periodCount = validPeriods.size();
		if (periodCount > 0) {
			// periodList is filled lazily, once, and shared through PeriodPrefs. Later branches
			// index its first element.
			if (PeriodPrefs.periodList == null) {
				PeriodPrefs.periodList = PeriodPrefs.periodStore.queryPeriods(activity, StringDecoder.decode("OmkVPQ==", "WP2ZbtBU") + PeriodPrefs.getUserId(activity), "", true);
			}
			PeriodCompat todayPeriod = dateUtils.findPeriodForDate(activity, today);
			PeriodCompat lastPeriod = dateUtils.findPeriodBefore(activity, today);
			// With no earlier period the method returns early and skips the label, the hint and
			// the closing ovulation block.
			if (lastPeriod == null) return;
			if (todayPeriod.getDate() > validPeriods.get(0).getDate()) {
				PeriodCompat firstPeriod = validPeriods.get(0);
				long nextTime = dateUtils.addDays(firstPeriod.getDate(), firstPeriod.getCycleLength());
				cellKind = 1;
				daysUntil = dateUtils.daysBetween(dateUtils.truncateToDay(nextTime), today);
				phase = 1;
			} else {
				if (todayPeriod.getPeriod(false) >= 0) {
					long periodEnd = dateUtils.addDays(todayPeriod.getDate(), todayPeriod.getPeriod(true));
					long periodEndDay = dateUtils.truncateToDay(periodEnd);
					phase = 1;
					// The window is the average duration plus two, with a floor of six. An average
					// of 3 gives 5, which is raised to 6; an average of 5 gives 7.
					int avgDuration = dateUtils.getAverageDuration(activity) + 2;
					avgDuration = 6 > avgDuration ? 6 : avgDuration;
					if (today <= dateUtils.addDays(periodEndDay, avgDuration)) {
						phase = 4;
					}
					if (today <= periodEndDay) {
						// Inside the period, daysUntil is a day number counted from 1, so the
						// period's first day gives 1.
						daysUntil = dateUtils.daysBetween(dateUtils.truncateToDay(todayPeriod.getDate()), today) + 1;
						cellKind = 2;
					} else {
						long nextTime = dateUtils.truncateToDay(lastPeriod.getDate());
						cellKind = 3;
						daysUntil = dateUtils.daysBetween(today, dateUtils.truncateToDay(nextTime));
						// For periods of 3 days or fewer, the end is moved to start+3 before the
						// two-day test, so phase 4 holds through at least start+5.
						if (todayPeriod.getPeriod(false) <= 3) {
							periodEndDay = dateUtils.addDays(todayPeriod.getDate(), 3);
						}
						if (today <= dateUtils.addDays(periodEndDay, 2)) {
							phase = 4;
						}
					}
				} else {
					phase = 2;
					long nextTime = dateUtils.addDays(todayPeriod.getDate(), Math.abs(todayPeriod.getPeriod(true)));
					long next = dateUtils.truncateToDay(nextTime);
					int numDays = dateUtils.daysBetween(dateUtils.truncateToDay(todayPeriod.getDate()), today) + 1;
					// cellKind 2 is used only when today's period is periodList's first entry and
					// today has not passed its computed end.
					if (PeriodPrefs.periodList.get(0).getDate() != todayPeriod.getDate() || today > next) {
						if (numDays + todayPeriod.getPeriod(true) >= 11) {
							phase = 1;
						}
						long lastTime = dateUtils.truncateToDay(lastPeriod.getDate());
						cellKind = 3;
						daysUntil = dateUtils.daysBetween(today, dateUtils.truncateToDay(lastTime));
					} else {
						cellKind = 2;
						daysUntil = numDays;
					}
				}
				// This runs after both branches. When the last valid period starts after today, it
				// overrides the result with cellKind 3 and a count toward that date.
				long lastTime = validPeriods.get(periodCount - 1).getDate();
				lastTime = dateUtils.truncateToDay(lastTime);
				if (today < lastTime) {
					cellKind = 3;
					daysUntil = dateUtils.daysBetween(today, dateUtils.truncateToDay(lastTime));
				}
			}
			// Pregnancy periods skip the label and all hint logic.
			if (!todayPeriod.isPregnancy()) {
				if (PeriodPrefs.isBackupEnabled(activity)) {
					long hintDate = dateUtils.truncateToDay(lastPeriod.getDate());
					hasLabel = true;
					label = dateUtils.formatDateByPattern(activity, hintDate, activity.locale);
				}
				int numMarks = dateUtils.estimateDuration(activity, PeriodPrefs.periodStore, todayPeriod);
				// The sign is dropped for the window arithmetic, but numMarks keeps it for the
				// markType 4 test below.
				int estimatedDuration = Math.abs(numMarks);
				int cycleLength = todayPeriod.getCycleLength();
				int daysToShow = cycleLength - estimatedDuration;
				if (PeriodPrefs.isNotifyAllowed(activity) && PeriodPrefs.isBackupEnabled(activity)) {
					if (cycleLength < 21) {// 周期不足21天
						markHint(lastPeriod);
					} else {
						if (daysToShow >= Math.abs(todayPeriod.getPeriod(true)) + 5 + 1) {
							long hintDate = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), daysToShow - 5));
							long hintDate2 = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), daysToShow + 1));
							// Before the hint date the result is markType 1 with a date. From that
							// date through daysToShow+1 it is markType 2, or markType 4 exactly on
							// daysToShow when the estimate is positive. After that the fallback
							// uses the previous period.
							if (today < hintDate) {
								hint = dateUtils.formatDateByPattern(activity, hintDate, activity.locale);
								markType = 1;
							} else if (today <= hintDate2) {
								hintDate = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), daysToShow));
								if (today == hintDate && numMarks > 0) {
									markType = 4;
									hint = "";
								} else {
									markType = 2;
									hint = "";
								}
							} else {
								markHint(lastPeriod);
							}
						} else if (daysToShow >= Math.abs(todayPeriod.getPeriod(true)) + 1) {
							long hintDate = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), daysToShow));
							long hintDate2 = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), Math.abs(todayPeriod.getPeriod(true)) + 1));
							long hintDate3 = dateUtils.truncateToDay(dateUtils.addDays(todayPeriod.getDate(), daysToShow + 1));
							// In this narrower window the exact day is tested first, so it wins
							// over the other cases.
							if (today == hintDate) {
								markType = 4;
								hint = "";
							} else if (today < hintDate2) {
								hint = dateUtils.formatDateByPattern(activity, hintDate2, activity.locale);
								markType = 1;
							} else if (today <= hintDate3) {
								markType = 2;
								hint = "";
							} else {
								markHint(lastPeriod);
							}
						} else {
							markHint(lastPeriod);
						}
					}
				}
			}
		} else {
			phase = 0;
			cellKind = 0;
		}
		// This block runs last and overrides phase, cellKind and daysUntil from the earlier
		// branches. With a 28-day cycle, day 10 gives daysUntil 17 with kind 4, and day 30 gives
		// -(28-30-1) = 3 with kind 5.
		if (PeriodPrefs.isOvulationEnabled(activity) && PeriodPrefs.periodList.size() > 0) {
			phase = 3;
			int numDays = dateUtils.daysBetween(PeriodPrefs.periodList.get(0).getDate(), today);
			int cycleLength = PeriodPrefs.periodList.get(0).getCycleLength();
			if (numDays < cycleLength) {
				daysUntil = cycleLength - numDays - 1;
				cellKind = 4;
			} else {
				daysUntil = -(cycleLength - numDays - 1);
				cellKind = 5;
			}
			long lastTime = dateUtils.addDays(PeriodPrefs.periodList.get(0).getDate(), PeriodPrefs.periodList.get(0).getOffsetDays());
			// Days are counted from 1, starting at the start date plus the offset. Day 16 gives
			// weekCount 2 and dayOfWeek 2; day 14 gives 2 and 0.
			numDays = dateUtils.daysBetween(lastTime, today) + 1;
			weekCount = (numDays) / 7;
			dayOfWeek = numDays - weekCount * 7;

		}
	}

	public void loadCell() {
		PeriodCalculator dateUtils = PeriodPrefs.dateUtils;
		long today = dateUtils.getTodayStart();
		// The cell is looked up for the start of today, so it matches the day that computeStatus
		// uses.
		Cell cell = dateUtils.getCellForDay(activity, PeriodPrefs.periodStore, today);
		currentCell = cell;
	}

}
