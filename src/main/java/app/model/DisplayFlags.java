/*
 * Mutable set of seven on/off switches with getters and setters and no other logic. showCalendar
 * and showTips start true; the other five start false, the Java default for a boolean field.
 */
package app.model;

public class DisplayFlags {
	private boolean showPills;
	/**
	 * These two start true, so they are shown until a caller turns them off.
	 */
	private boolean showCalendar = true;
	private boolean showNotes;
	private boolean showStats;
	private boolean showTips = true;
	private boolean showAds;
	private boolean showBbs;

	public boolean isShowPills() {
		return showPills;
	}

	public boolean isShowCalendar() {
		return showCalendar;
	}

	public boolean isShowNotes() {
		return showNotes;
	}

	public boolean isShowStats() {
		return showStats;
	}

	public boolean isShowBbs() {
		return showBbs;
	}

	public boolean isShowAds() {
		return showAds;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public void setShowNotes(boolean showNotes) {
		this.showNotes = showNotes;
	}

	public void setShowPills(boolean showPills) {
		this.showPills = showPills;
	}

	public void setShowBbs(boolean showBbs) {
		this.showBbs = showBbs;
	}

	public void setShowStats(boolean showStats) {
		this.showStats = showStats;
	}

	public void setShowCalendar(boolean showCalendar) {
		this.showCalendar = showCalendar;
	}

	public void setShowAds(boolean showAds) {
		this.showAds = showAds;
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}
}
