package com.seltavio.periodtracker.adapter;

import android.app.Activity;

import com.seltavio.periodtracker.model.SettingItem;

import java.util.ArrayList;

import app.adapter.SettingListAdapter;
import app.model.ReminderItem;

/** The settings-list adapter over the help screens' SettingItem rows (the same list, not a copy). */
public class SettingItemAdapter extends SettingListAdapter {

	@SuppressWarnings("unchecked")
	public SettingItemAdapter(Activity activity, ArrayList<SettingItem> items) {
		super(activity, (ArrayList<ReminderItem>) (ArrayList<?>) items);
	}
}
