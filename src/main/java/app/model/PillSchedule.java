/*
 * Mutable holder for a pill count, a pill list, four reminder lists and a dirty flag, with only
 * getters and setters. The lists start empty, pillCount starts at 0 and dirty at false. Nothing
 * here ties pillCount to the size of pills or keeps a reminder in only one of the four lists.
 */
package app.model;

import com.seltavio.periodtracker.pill.Pill;

import java.util.ArrayList;

import app.model.ReminderItem;

public class PillSchedule {
	private int pillCount;
	private ArrayList<ReminderItem> pendingItems = new ArrayList<>();
	private ArrayList<ReminderItem> takenItems = new ArrayList<>();
	private ArrayList<ReminderItem> skippedItems = new ArrayList<>();
	private ArrayList<ReminderItem> missedItems = new ArrayList<>();
	private ArrayList<Pill> pills = new ArrayList<>();
	/**
	 * Only setDirty changes this flag. Replacing or editing a list does not set it.
	 */
	private boolean dirty = false;

	public ArrayList<ReminderItem> getSkippedItems() {
		return skippedItems;
	}

	public ArrayList<ReminderItem> getPendingItems() {
		return pendingItems;
	}

	public ArrayList<ReminderItem> getMissedItems() {
		return missedItems;
	}

	public ArrayList<ReminderItem> getTakenItems() {
		return takenItems;
	}

	public int getPillCount() {
		return pillCount;
	}

	public ArrayList<Pill> getPills() {
		return pills;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setSkippedItems(ArrayList<ReminderItem> skippedItems) {
		this.skippedItems = skippedItems;
	}

	public void setPendingItems(ArrayList<ReminderItem> pendingItems) {
		this.pendingItems = pendingItems;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setMissedItems(ArrayList<ReminderItem> missedItems) {
		this.missedItems = missedItems;
	}

	public void setTakenItems(ArrayList<ReminderItem> takenItems) {
		this.takenItems = takenItems;
	}

	public void setPillCount(int pillCount) {
		this.pillCount = pillCount;
	}

	public void setPills(ArrayList<Pill> pills) {
		this.pills = pills;
	}
}
