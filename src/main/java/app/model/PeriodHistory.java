/*
 * Mutable holder for a list of recorded periods, a list of predicted periods, a settings object, a
 * count and two flags. The methods after setFlagged are aliases that forward to the earlier ones.
 * getPageCount and setPageCount use cycleCount, hasMore reads flagged, and isShowHistory and
 * setShowHistory use autoPredict, so a change made under one name is seen under the other.
 */
package app.model;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

import app.adapter.PeriodSelection;

public class PeriodHistory {
	private PeriodSelection settings;
	/**
	 * Both lists start empty. settings starts null, so getSettings and getOptions return null
	 * until it is set.
	 */
	private ArrayList<PeriodCompat> periods = new ArrayList<>();
	private ArrayList<PeriodCompat> predictedPeriods = new ArrayList<>();
	private int cycleCount = 1;
	private boolean flagged;
	private boolean autoPredict = true;

	public PeriodSelection getSettings() {
		return settings;
	}

	public int getCycleCount() {
		return cycleCount;
	}

	public ArrayList<PeriodCompat> getPeriods() {
		return periods;
	}

	public ArrayList<PeriodCompat> getPredictedPeriods() {
		return predictedPeriods;
	}

	public boolean isAutoPredict() {
		return autoPredict;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setAutoPredict(boolean autoPredict) {
		this.autoPredict = autoPredict;
	}

	public void setSettings(PeriodSelection settings) {
		this.settings = settings;
	}

	public void setCycleCount(int cycleCount) {
		this.cycleCount = cycleCount;
	}

	public void setPeriods(ArrayList<PeriodCompat> periods) {
		this.periods = periods;
	}

	public void setPredictedPeriods(ArrayList<PeriodCompat> predictedPeriods) {
		this.predictedPeriods = predictedPeriods;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Returns the same live list as getPeriods, not a copy.
	 */
	public ArrayList<PeriodCompat> getHistoryList() {
		return getPeriods();
	}

	public ArrayList<PeriodCompat> getPredictionList() {
		return getPredictedPeriods();
	}

	public PeriodSelection getOptions() {
		return getSettings();
	}

	public int getPageCount() {
		return getCycleCount();
	}

	public void setPageCount(int pageCount) {
		setCycleCount(pageCount);
	}

	public boolean hasMore() {
		return isFlagged();
	}

	public boolean isShowHistory() {
		return isAutoPredict();
	}

	/**
	 * setShowHistory(false) also makes isAutoPredict return false, because both names share one
	 * field.
	 */
	public void setShowHistory(boolean showHistory) {
		setAutoPredict(showHistory);
	}
}
