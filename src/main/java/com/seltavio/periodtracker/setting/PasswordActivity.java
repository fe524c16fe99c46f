package com.seltavio.periodtracker.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.PinActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.SecurityActivity;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.core.PeriodPrefs;
import app.log.MessageHelper;
import app.state.AppState;
import app.util.StringDecoder;
import app.adapter.SettingListAdapter;

import app.model.ReminderItem;

import helper.ActivityHelper;

import stats.StatsInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PasswordActivity extends BaseSettingActivity implements
		AdapterView.OnItemClickListener {
	private ArrayList<ReminderItem> items;
	private ListView listView;
	private SettingListAdapter adapter;
	private final int requestCodeFirst = 0;
	private final int requestCodeSecond = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting);
		if (savedInstanceState != null) {
			hasSavedState = true;
		}
		findListView();
		initAdapterAndCheckLock();
		setupListeners();
		StatsInitializer.init(this);
		ActivityHelper.register(this);
	}

	public void initAdapterAndCheckLock() {
		items = new ArrayList<>();
		adapter = new SettingListAdapter(this, items);
		listView.setAdapter(adapter);

		UserCompat userCompat = PeriodPrefs.periodStore.getUser(this,
				PeriodPrefs.getUserId(this));
		if (!hasSavedState) {
			// A stored password or PIN must be entered before the settings can be changed
			if (userCompat != null && userCompat.getPassword() != null
					&& !userCompat.getPassword().equals("")) {
				Intent intent1;
				if (userCompat.getLockType() == 0) {
					intent1 = new Intent(this, SecurityActivity.class);
					intent1.putExtra(StringDecoder.decode("", ""), true);
				} else {
					intent1 = new Intent(this, PinActivity.class);
					intent1.putExtra(StringDecoder.decode("", ""), true);
				}
				startActivityForResult(intent1, requestCodeSecond);
			}
		} else {
			if (!AppState.getInstance().unlocked) {
				finish();
				return;
			} else {
				AppState.getInstance().unlocked = false;
			}
		}
	}

	@Override
	public void initTitle() {
		adTag = StringDecoder.decode("", "");
	}

	public void setupListeners() {
		setActionTitle(getString(R.string.password_hint));
		listView.setOnItemClickListener(this);
	}

	public void findListView() {
		listView = (ListView) findViewById(R.id.setting_list);
	}

	private void populateItems() {
		items.clear();

		ReminderItem securityRes = new ReminderItem();
		securityRes.setType(0);
		securityRes.setTitleRes(R.string.password_hint);
		securityRes.setTitle(getString(R.string.password_hint));
		items.add(securityRes);

		ReminderItem resetPin = new ReminderItem();
		resetPin.setType(0);
		resetPin.setTitleRes(R.string.unlock_set_unlock_pin_title);
		resetPin.setTitle(getString(R.string.unlock_set_unlock_pin_title));
		items.add(resetPin);

		ReminderItem resetPassword = new ReminderItem();
		resetPassword.setType(0);
		resetPassword.setTitleRes(R.string.clear_password);
		resetPassword.setTitle(getString(R.string.clear_password));
		resetPassword.setSummary(getString(R.string.none_tip));
		items.add(resetPassword);

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCodeFirst) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}else if( requestCodeSecond == requestCode){
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		populateItems();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent intent = new Intent();
		int id = items.get(position).getTitleRes();
		if (id == R.string.password_hint) {
			intent.setClass(this, SetPwdActivity.class);
			startActivityForResult(intent, 0);
		} else if (id == R.string.unlock_set_unlock_pin_title) {
			intent.setClass(this, SetPinActivity.class);
			startActivityForResult(intent, 0);
		} else if (id == R.string.clear_password) {
			ContentValues cv = new ContentValues();
			cv.put(StringDecoder.decode("", ""), "");
			PeriodPrefs.setDeviceName(this, "");
			if(PeriodPrefs.periodStore.updateUser(this, cv, PeriodPrefs.getUserId(this))) {
				MessageHelper.show(new WeakReference<Activity>(this), getString(R.string.clear_password_success), StringDecoder.decode("", ""));
				finish();
			}else{
				MessageHelper.show(new WeakReference<Activity>(this), getString(R.string.clear_password_fail), StringDecoder.decode("", ""));
			}
			AppState.getInstance().lockEnabled = false;
		}
	}

}
