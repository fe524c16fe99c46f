package com.seltavio.periodtracker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.seltavio.periodtracker.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.core.PeriodPrefs;

/**
 * The backups found on Dropbox: each row shows the file's name and when it was uploaded.
 */
public class DropboxFileAdapter extends BaseAdapter {

	private Activity activity;
	private List<DropboxAPI.Entry> entries;
	private Locale locale;

	public DropboxFileAdapter(Activity activity, List<DropboxAPI.Entry> entries, Locale locale) {
		this.activity = activity;
		this.entries = entries;
		this.locale = locale;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int i) {
		return entries.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.npc_dropbox_file_list_item, viewGroup, false);
		}
		DropboxAPI.Entry entry = entries.get(i);
		((TextView) view.findViewById(R.id.file_name)).setText(new File(entry.path).getName());
		((TextView) view.findViewById(R.id.file_size)).setText(
				PeriodPrefs.dateUtils.formatMonthDayLine(activity, entry.modified, locale));
		return view;
	}
}
