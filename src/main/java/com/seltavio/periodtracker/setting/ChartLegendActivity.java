/*
 * Shows the chart legend layout under its own toolbar title and runs the legend and chart
 * initializers on creation. The toolbar's home button and the back key both finish the activity
 * through closeActivity.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import legend.LegendInitializer;

import chart.ChartInitializer;

public class ChartLegendActivity extends BaseSettingActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.npc_activity_chart_legend);

		initViews();
		initListeners();
		setupTitle();
		LegendInitializer.init(this);
		ChartInitializer.init(this);

	}

	public void initViews() {

	}

	public void initListeners() {
	}

	public void setupTitle() {
		setToolbarTitle(getString(R.string.legend_title));
	}

	@Override
	public void initKey() {
		screenName = StringDecoder.decode("", "");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closeActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and takes the same close path as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	private void closeActivity() {
		ChartLegendActivity.this.finish();
	}
}
