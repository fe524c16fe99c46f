/*
 * Holds one cycle's computed values as a mutable bean with only getters and setters: start, end
 * and next times, day numbers, period length, a predicted flag, and lists of past and future
 * windows. The day fields start at -1, periodLength at 1 and enabled at true until a caller sets
 * them. The list getters return the live lists, so a caller that adds to them changes this
 * object's state.
 */
package app.model;

import java.util.ArrayList;

import model.FertileWindow;

public class CycleState {
	/**
	 * Both lists start empty rather than null, so their getters return a non-null list unless a
	 * setter is given null.
	 */
	private ArrayList<FertileWindow> pastPeriods = new ArrayList<>();
	private ArrayList<FertileWindow> futurePeriods = new ArrayList<>();
	private long startTime;
	private long endTime;
	private long nextTime;
	private boolean enabled = true;
	private boolean predicted;
	private int periodLength = 1;
	/**
	 * dayIndex, startDay and endDay start at -1, which lets a caller tell an unset value apart
	 * from day 0.
	 */
	private int dayIndex = -1;
	private int startDay = -1;
	private int endDay = -1;

	public int getDayIndex() {
		return dayIndex;
	}

	public int getStartDay() {
		return startDay;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getEndDay() {
		return endDay;
	}

	public int getPeriodLength() {
		return periodLength;
	}

	public ArrayList<FertileWindow> getPastPeriods() {
		return pastPeriods;
	}

	public long getNextTime() {
		return nextTime;
	}

	public ArrayList<FertileWindow> getFuturePeriods() {
		return futurePeriods;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isPredicted() {
		return predicted;
	}

	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;

	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public void setPeriodLength(int periodLength) {
		this.periodLength = periodLength;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes through either reference
	 * are visible to both.
	 */
	public void setPastPeriods(ArrayList<FertileWindow> pastPeriods) {
		this.pastPeriods = pastPeriods;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public void setFuturePeriods(ArrayList<FertileWindow> futurePeriods) {
		this.futurePeriods = futurePeriods;
	}

	public void setPredicted(boolean predicted) {
		this.predicted = predicted;
	}
}
