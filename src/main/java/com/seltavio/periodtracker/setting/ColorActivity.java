/*
 * Lets the user choose colours for the status bar and the action bar, either from four preset
 * pairs or with red, green and blue sliders for whichever bar the radio buttons select. Every
 * change goes through applyColors, which moves the sliders and number fields to the selected bar's
 * colour, previews both colours on the sample bars and on the screen's own bars, and stores them
 * in statusColor and actionColor. Only the done menu item writes the colours to PeriodPrefs
 * through saveColors; back and home return to MainActivity without writing them.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.PeriodPrefs;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;

import ads.AdInitializer;

import theme.ThemeInitializer;

public class ColorActivity extends BaseSettingActivity {
	private TextView theme1View;
	private TextView theme2View;
	private TextView theme3View;
	private TextView theme4View;
	private LinearLayout statusBarView;
	private LinearLayout actionBarView;
	private RadioButton statusRadio;
	private RadioButton actionRadio;
	private SeekBar rseekbar;
	private SeekBar gseekbar;
	private SeekBar bseekbar;
	private EditText rNumText;
	private EditText gNumText;
	private EditText bNumText;

	/**
	 * Current preview colours; each slider listener reads the two channels it does not change from
	 * these.
	 */
	private int statusColor;
	private int actionColor;
	/**
	 * True while the status bar is being edited; it starts false, so the first applyColors call
	 * puts the action bar colour on the sliders.
	 */
	private boolean isSelectStatus;

	/**
	 * Preset colours are opaque ARGB values, one status and action pair per theme view; themes 1
	 * and 2 share a status colour.
	 */
	private int theme1StatusColor = 0xffca4f5e;
	private int theme1ActionColor = 0xffe76972;

	private int theme2StatusColor = 0xffca4f5e;
	private int theme2ActionColor = 0xfffd6376;

	private int theme3StatusColor = 0xffbe3333;
	private int theme3ActionColor = 0xffce3d3a;

	private int theme4StatusColor = 0xffb7331f;
	private int theme4ActionColor = 0xffd84335;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.npc_activity_color);

		bindViews();
		initData();
		setupListeners();
		ThemeInitializer.init(this);
        AdInitializer.init(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.npc_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void bindViews() {
		theme1View = (TextView) findViewById(R.id.theme_1);
		theme2View = (TextView) findViewById(R.id.theme_2);
		theme3View = (TextView) findViewById(R.id.theme_3);
		theme4View = (TextView) findViewById(R.id.theme_4);

		statusBarView = (LinearLayout) findViewById(R.id.status_bar);
		actionBarView = (LinearLayout) findViewById(R.id.action_bar);

		statusRadio = (RadioButton) findViewById(R.id.select_status);
		actionRadio = (RadioButton) findViewById(R.id.select_action);

		rseekbar = (SeekBar) findViewById(R.id.seek_r_value);
		gseekbar = (SeekBar) findViewById(R.id.seek_g_value);
		bseekbar = (SeekBar) findViewById(R.id.seek_b_value);

		rNumText = (EditText) findViewById(R.id.text_r_value);
		gNumText = (EditText) findViewById(R.id.text_g_value);
		bNumText = (EditText) findViewById(R.id.text_b_value);
	}

	public void setupListeners() {
		theme1View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				applyColors(theme1StatusColor, theme1ActionColor);
			}
		});

		theme2View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				applyColors(theme2StatusColor, theme2ActionColor);
			}
		});

		theme3View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				applyColors(theme3StatusColor, theme3ActionColor);
			}
		});

		theme4View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				applyColors(theme4StatusColor, theme4ActionColor);
			}
		});

		rseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each slider replaces one channel of the selected bar's colour with its progress,
				// keeps the other two channels and forces full alpha, while the other bar's colour
				// passes through unchanged; for example red 200, green 80, blue 90 with red
				// dragged to 100 becomes red 100, green 80, blue 90.
				if (isSelectStatus) {
					applyColors(
							Color.argb(
									255,
									progress,
									Color.green(statusColor),
									Color.blue(statusColor)), actionColor);
				} else {
					applyColors(
							statusColor,
							Color.argb(
									255,
									progress,
									Color.green(actionColor),
									Color.blue(actionColor)));
				}
			}
		});

		gseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (isSelectStatus) {
					applyColors(
							Color.argb(
									255,
									Color.red(statusColor),
									progress,
									Color.blue(statusColor)), actionColor);
				} else {
					applyColors(
							statusColor,
							Color.argb(
									255,
									Color.red(actionColor),
									progress,
									Color.blue(actionColor)));
				}
			}
		});

		bseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (isSelectStatus) {
					applyColors(
							Color.argb(255, Color.red(statusColor),
									Color.green(statusColor), progress),
							actionColor);
				} else {
					applyColors(
							statusColor,
							Color.argb(255, Color.red(actionColor),
									Color.green(actionColor), progress));
				}
			}
		});

		statusRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The two radios are kept opposite by hand: checking one unchecks the other, whose
				// listener then rechecks this one, and since it is already checked no further
				// callback fires.
				if (isChecked) {
					isSelectStatus = true;
					actionRadio.setChecked(false);
				} else {
					isSelectStatus = false;
					actionRadio.setChecked(true);
				}
				// Reapplying the unchanged colours moves the sliders and number fields to the
				// newly selected bar.
				applyColors(statusColor, actionColor);
			}
		});
		actionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isSelectStatus = false;
					statusRadio.setChecked(false);
				} else {
					isSelectStatus = true;
					statusRadio.setChecked(true);
				}
				applyColors(statusColor, actionColor);
			}
		});

		// Starts the preview from the stored colours, ovulationColor on the status bar and
		// periodColor on the action bar, the same mapping saveColors writes back.
		applyColors(PeriodPrefs.ovulationColor, PeriodPrefs.periodColor);
	}

	public void initData() {
	}

	@Override
	public void initKey() {
	}

	/**
	 * Slider callbacks triggered by the setProgress calls below re-enter this method with partly
	 * updated colours; the assignments further down run after them, so the fields end up holding
	 * the colours passed to this call.
	 */
	public void applyColors(int scolor, int acolor) {
		if (isSelectStatus) {
			rseekbar.setProgress(Color.red(scolor));
			gseekbar.setProgress(Color.green(scolor));
			bseekbar.setProgress(Color.blue(scolor));
		} else {
			rseekbar.setProgress(Color.red(acolor));
			gseekbar.setProgress(Color.green(acolor));
			bseekbar.setProgress(Color.blue(acolor));
		}
		statusBarView.setBackgroundColor(scolor);
		actionBarView.setBackgroundColor(acolor);
		// The colours also go to this activity's own status bar and action bar, so the preview
		// shows on the real window as well as on the sample bars.
		setStatusBarColor(scolor);

		ColorDrawable colorDrawable = new ColorDrawable();
		colorDrawable.setColor(acolor);
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		statusColor = scolor;
		actionColor = acolor;

		if (isSelectStatus) {
			rNumText.setText("" + Color.red(scolor));
			gNumText.setText("" + Color.green(scolor));
			bNumText.setText("" + Color.blue(scolor));
		} else {
			rNumText.setText("" + Color.red(acolor));
			gNumText.setText("" + Color.green(acolor));
			bNumText.setText("" + Color.blue(acolor));
		}
	}

	/**
	 * Writes the static colour fields in PeriodPrefs, the action colour as periodColor and the
	 * status colour as ovulationColor, then reopens the main screen.
	 */
	public void saveColors() {
		PeriodPrefs.periodColor = actionColor;
		PeriodPrefs.ovulationColor = statusColor;
		returnToMain();
	}

	/**
	 * Starts a new MainActivity and finishes this one, so each exit path shown here lands on the
	 * main screen.
	 */
	private void returnToMain() {
		Intent intent = new Intent(ColorActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through returnToMain without saving, like home; only the done item saves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToMain();
			return true;
		case R.id.menu_done:
			saveColors();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
