package com.seltavio.periodtracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.subnote.NotePillActivity;

import app.log.EventLogger;
import app.log.LocaleHelper;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.StringDecoder;

import app.adapter.EntryCardAdapter;
import app.adapter.CalendarCardAdapter;

import app.dialog.NoticeDialog;
import app.dialog.PregnancyTurnOffDialog;

import app.core.PeriodPrefs;
import app.util2.ContentLoader;
import analytics.EventTracker;
import startup.ActivityInitializer;
import style.ActivityStyler;
import theme.ThemeColors;

public class EntryActivity extends BaseSettingActivity {

	private long todayMillis;
	private long weekStartMillis;

	// Week day indicator views
	private TextView weekLabel1, weekLabel2, weekLabel3, weekLabel4;
    private TextView weekLabel5, weekLabel6, weekLabel7;
	private ImageView todayMarker1, todayMarker2, todayMarker3, todayMarker4, todayMarker5, todayMarker6, todayMarker7;

	private ViewPager datePager;
	private CalendarCardAdapter datePagerAdapter;

	private RecyclerView pillList;
	private RelativeLayout editLayout;
	private TextView editButton;
	private TextView dateLabel;

	private EntryCardAdapter pillAdapter;

	private long selectedMillis;

	public static final String EXTRA_TYPE = StringDecoder.decode("", "");
	public static final String EXTRA_TIME = StringDecoder.decode("", "");

	private Cell cell;

	private int type;

	private int selectedPage = 1;
	private int todayPage = 0;

	private int sortOrder = 0;

	private String helpUrl = "";

    private void handleBack() {
        if (type != 1 && type != 4) {
            Intent i = new Intent(this, CalendarActivity.class);
            if (type == 1) {
                i.putExtra(EXTRA_TYPE, 1);
            } else if (type == 3) {
                i.putExtra(EXTRA_TYPE, 2);
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedMillis);
            i.putExtra(StringDecoder.decode("", ""), c.get(Calendar.DAY_OF_MONTH));
            i.putExtra(StringDecoder.decode("", ""), selectedMillis);
            startActivity(i);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

	// Picks the base URL for the current locale
	private void loadHelpUrl() {

		if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			helpUrl = StringDecoder.decode("", "");
		} else {
			helpUrl = StringDecoder.decode("", "");
		}

		fetchUrlAsync(StringDecoder.decode("", ""));

	}

	private void fetchUrlAsync(final String suffix) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String content = ContentLoader.fetchText(EntryActivity.this, helpUrl + suffix);
				PeriodPrefs.setAccessToken(EntryActivity.this, content);
			}
		});
		thread.start();
	}

	/**
	 * Returns the middle day of the week that contains the given date,
	 * based on the configured first day of the week.
	 */
	private long getWeekStart(long mills) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mills);
		int day = cal.get(Calendar.DAY_OF_WEEK) - 1;

		switch (sortOrder) {
			case 1:
				if (day == 0) cal.add(Calendar.DAY_OF_MONTH, -3);
				else cal.add(Calendar.DAY_OF_MONTH, 4 - day);
				break;
			case 6:
				if (day == 0) cal.add(Calendar.DAY_OF_MONTH, 2);
				else if (day == 6) cal.add(Calendar.DAY_OF_MONTH, 3);
				else cal.add(Calendar.DAY_OF_MONTH, 2 - day);
				break;
			default:
				cal.add(Calendar.DAY_OF_MONTH, 3 - day);
				break;
		}
		return cal.getTimeInMillis();
	}

	/**
	 * Create a Drawable bitmap showing today's date number for action bar
	 */
	private Drawable createTodayIcon() {
		View v = LayoutInflater.from(this).inflate(R.layout.npc_actionbar_item_today, (ViewGroup) null);
		TextView tv = (TextView) v.findViewById(R.id.date);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(todayMillis);
		tv.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

		v.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(c);

		return new BitmapDrawable(null, b);
	}

	private void selectDate(long millis) {
		selectedMillis = millis;
		int diff = PeriodPrefs.dateUtils.daysBetween(weekStartMillis, getWeekStart(millis)) / 7;
		selectedPage = diff;

		datePagerAdapter = new CalendarCardAdapter(this, weekStartMillis, selectedMillis, new CalendarCardAdapter.OnDateSelectListener() {
			@Override
			public void onDateSelected(long ts) {
				selectedMillis = ts;
				cell = PeriodPrefs.dateUtils.getCell(EntryActivity.this, PeriodPrefs.periodStore, selectedMillis);
				refreshAll();
				refreshPillList();
			}
		});
		datePager.setAdapter(datePagerAdapter);
		datePager.setCurrentItem(selectedPage, false);
	}

	private void refreshPillList() {
		ArrayList<Integer> type = new ArrayList<Integer>();

		if (selectedMillis == todayMillis) {
			type.add(0);
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);

			int days = PeriodPrefs.dateUtils.daysBetween(todayMillis, selectedMillis);
			String d = LocaleHelper.getDayUnitText(Math.abs(days), this).toLowerCase();
			if (days > 0) {
				dateLabel.setVisibility(View.VISIBLE);
				dateLabel.setText(getString(R.string.days_later, Math.abs(days), d));
			} else if (days < 0) {
				dateLabel.setVisibility(View.VISIBLE);
				dateLabel.setText(getString(R.string.days_ago, Math.abs(days), d));
			} else {
				dateLabel.setVisibility(View.GONE);
			}
		}

		type.add(1);
		type.add(2);
		type.add(3);
		type.add(4);
		type.add(5);
		type.add(6);

		pillAdapter = new EntryCardAdapter(this, type, cell);
		pillAdapter.setChangeListener(new EntryCardAdapter.OnChangeListener() {
			@Override
			public void onClick() {
				cell = pillAdapter.getCell();
				resetDatePager();
				refreshAll();
			}
		});
		pillList.setAdapter(pillAdapter);

	}

	private void resetDatePager() {

		datePagerAdapter = new CalendarCardAdapter(this, weekStartMillis, selectedMillis, new CalendarCardAdapter.OnDateSelectListener() {
			@Override
			public void onDateSelected(long ts) {
				selectedMillis = ts;
				cell = PeriodPrefs.dateUtils.getCell(EntryActivity.this, PeriodPrefs.periodStore, selectedMillis);
				refreshAll();
				refreshPillList();
			}
		});
		datePager.setAdapter(datePagerAdapter);
		datePager.setCurrentItem(selectedPage, false);
	}

	private void refreshAll() {
		updateTitle();
		updateTodayMarkers();
		updateWeekLabels();
	}

	private void updateTodayMarkers() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectedMillis);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		switch (sortOrder) {
			case 0: // Week starts on Sunday
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						todayMarker1.setVisibility(View.VISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.MONDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.VISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.VISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.VISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.VISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.VISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.VISIBLE);
						break;
				}
				break;

			case 1: // Week starts on Monday
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.VISIBLE);
						break;
					case Calendar.MONDAY:
						todayMarker1.setVisibility(View.VISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.VISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.VISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.VISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.VISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.VISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
				}
				break;

			case 6: // Week starts on Saturday
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.VISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.MONDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.VISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.VISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.VISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.VISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						todayMarker1.setVisibility(View.INVISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.VISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						todayMarker1.setVisibility(View.VISIBLE);
						todayMarker2.setVisibility(View.INVISIBLE);
						todayMarker3.setVisibility(View.INVISIBLE);
						todayMarker4.setVisibility(View.INVISIBLE);
						todayMarker5.setVisibility(View.INVISIBLE);
						todayMarker6.setVisibility(View.INVISIBLE);
						todayMarker7.setVisibility(View.INVISIBLE);
						break;
				}
				break;
		}
	}

	private void updateWeekLabels() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(todayMillis);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		switch (sortOrder) {
			case 0: // Week starts on Sunday: Sun, Mon, Tue, Wed, Thu, Fri, Sat
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						if (selectedPage == todayPage) {
							weekLabel1.setText(getString(R.string.today));
						} else {
							weekLabel1.setText(getString(R.string.sunday));
						}
						weekLabel2.setText(getString(R.string.monday));
						weekLabel3.setText(getString(R.string.tuesday));
						weekLabel4.setText(getString(R.string.wednesday));
						weekLabel5.setText(getString(R.string.thursday));
						weekLabel6.setText(getString(R.string.friday));
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.MONDAY:
						weekLabel1.setText(getString(R.string.sunday));
						if (selectedPage == todayPage) {
							weekLabel2.setText(getString(R.string.today));
						} else {
							weekLabel2.setText(getString(R.string.monday));
						}
						weekLabel3.setText(getString(R.string.tuesday));
						weekLabel4.setText(getString(R.string.wednesday));
						weekLabel5.setText(getString(R.string.thursday));
						weekLabel6.setText(getString(R.string.friday));
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.TUESDAY:
						weekLabel1.setText(getString(R.string.sunday));
						weekLabel2.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							weekLabel3.setText(getString(R.string.today));
						} else {
							weekLabel3.setText(getString(R.string.tuesday));
						}
						weekLabel4.setText(getString(R.string.wednesday));
						weekLabel5.setText(getString(R.string.thursday));
						weekLabel6.setText(getString(R.string.friday));
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.WEDNESDAY:
						weekLabel1.setText(getString(R.string.sunday));
						weekLabel2.setText(getString(R.string.monday));
						weekLabel3.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							weekLabel4.setText(getString(R.string.today));
						} else {
							weekLabel4.setText(getString(R.string.wednesday));
						}
						weekLabel5.setText(getString(R.string.thursday));
						weekLabel6.setText(getString(R.string.friday));
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.THURSDAY:
						weekLabel1.setText(getString(R.string.sunday));
						weekLabel2.setText(getString(R.string.monday));
						weekLabel3.setText(getString(R.string.tuesday));
						weekLabel4.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							weekLabel5.setText(getString(R.string.today));
						} else {
							weekLabel5.setText(getString(R.string.thursday));
						}
						weekLabel6.setText(getString(R.string.friday));
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.FRIDAY:
						weekLabel1.setText(getString(R.string.sunday));
						weekLabel2.setText(getString(R.string.monday));
						weekLabel3.setText(getString(R.string.tuesday));
						weekLabel4.setText(getString(R.string.wednesday));
						weekLabel5.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							weekLabel6.setText(getString(R.string.today));
						} else {
							weekLabel6.setText(getString(R.string.friday));
						}
						weekLabel7.setText(getString(R.string.saturday));
						break;

					case Calendar.SATURDAY:
					default:
						weekLabel1.setText(getString(R.string.sunday));
						weekLabel2.setText(getString(R.string.monday));
						weekLabel3.setText(getString(R.string.tuesday));
						weekLabel4.setText(getString(R.string.wednesday));
						weekLabel5.setText(getString(R.string.thursday));
						weekLabel6.setText(getString(R.string.friday));
						if (selectedPage == todayPage) {
							weekLabel7.setText(getString(R.string.today));
						} else {
							weekLabel7.setText(getString(R.string.saturday));
						}
						break;
				}
				break;

			case 1: // Week starts on Monday: Mon, Tue, Wed, Thu, Fri, Sat, Sun
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						weekLabel1.setText(getString(R.string.monday));
						weekLabel2.setText(getString(R.string.tuesday));
						weekLabel3.setText(getString(R.string.wednesday));
						weekLabel4.setText(getString(R.string.thursday));
						weekLabel5.setText(getString(R.string.friday));
						weekLabel6.setText(getString(R.string.saturday));
						if (selectedPage == todayPage) {
							weekLabel7.setText(getString(R.string.today));
						} else {
							weekLabel7.setText(getString(R.string.sunday));
						}
						break;

					case Calendar.MONDAY:
						if (selectedPage == todayPage) {
							weekLabel1.setText(getString(R.string.today));
						} else {
							weekLabel1.setText(getString(R.string.monday));
						}
						weekLabel2.setText(getString(R.string.tuesday));
						weekLabel3.setText(getString(R.string.wednesday));
						weekLabel4.setText(getString(R.string.thursday));
						weekLabel5.setText(getString(R.string.friday));
						weekLabel6.setText(getString(R.string.saturday));
						weekLabel7.setText(getString(R.string.sunday));
						break;

					case Calendar.TUESDAY:
						weekLabel1.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							weekLabel2.setText(getString(R.string.today));
						} else {
							weekLabel2.setText(getString(R.string.tuesday));
						}
						weekLabel3.setText(getString(R.string.wednesday));
						weekLabel4.setText(getString(R.string.thursday));
						weekLabel5.setText(getString(R.string.friday));
						weekLabel6.setText(getString(R.string.saturday));
						weekLabel7.setText(getString(R.string.sunday));
						break;

					case Calendar.WEDNESDAY:
						weekLabel1.setText(getString(R.string.monday));
						weekLabel2.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							weekLabel3.setText(getString(R.string.today));
						} else {
							weekLabel3.setText(getString(R.string.wednesday));
						}
						weekLabel4.setText(getString(R.string.thursday));
						weekLabel5.setText(getString(R.string.friday));
						weekLabel6.setText(getString(R.string.saturday));
						weekLabel7.setText(getString(R.string.sunday));
						break;

					case Calendar.THURSDAY:
						weekLabel1.setText(getString(R.string.monday));
						weekLabel2.setText(getString(R.string.tuesday));
						weekLabel3.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							weekLabel4.setText(getString(R.string.today));
						} else {
							weekLabel4.setText(getString(R.string.thursday));
						}
						weekLabel5.setText(getString(R.string.friday));
						weekLabel6.setText(getString(R.string.saturday));
						weekLabel7.setText(getString(R.string.sunday));
						break;

					case Calendar.FRIDAY:
						weekLabel1.setText(getString(R.string.monday));
						weekLabel2.setText(getString(R.string.tuesday));
						weekLabel3.setText(getString(R.string.wednesday));
						weekLabel4.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							weekLabel5.setText(getString(R.string.today));
						} else {
							weekLabel5.setText(getString(R.string.friday));
						}
						weekLabel6.setText(getString(R.string.saturday));
						weekLabel7.setText(getString(R.string.sunday));
						break;

					case Calendar.SATURDAY:
					default:
						weekLabel1.setText(getString(R.string.monday));
						weekLabel2.setText(getString(R.string.tuesday));
						weekLabel3.setText(getString(R.string.wednesday));
						weekLabel4.setText(getString(R.string.thursday));
						weekLabel5.setText(getString(R.string.friday));
						if (selectedPage == todayPage) {
							weekLabel6.setText(getString(R.string.today));
						} else {
							weekLabel6.setText(getString(R.string.saturday));
						}
						weekLabel7.setText(getString(R.string.sunday));
						break;
				}
				break;

			case 6: // Week starts on Saturday: Sat, Sun, Mon, Tue, Wed, Thu, Fri
				switch (dayOfWeek) {
					case Calendar.SUNDAY:
						weekLabel1.setText(getString(R.string.saturday));
						if (selectedPage == todayPage) {
							weekLabel2.setText(getString(R.string.today));
						} else {
							weekLabel2.setText(getString(R.string.sunday));
						}
						weekLabel3.setText(getString(R.string.monday));
						weekLabel4.setText(getString(R.string.tuesday));
						weekLabel5.setText(getString(R.string.wednesday));
						weekLabel6.setText(getString(R.string.thursday));
						weekLabel7.setText(getString(R.string.friday));
						break;

					case Calendar.MONDAY:
						weekLabel1.setText(getString(R.string.saturday));
						weekLabel2.setText(getString(R.string.sunday));
						if (selectedPage == todayPage) {
							weekLabel3.setText(getString(R.string.today));
						} else {
							weekLabel3.setText(getString(R.string.monday));
						}
						weekLabel4.setText(getString(R.string.tuesday));
						weekLabel5.setText(getString(R.string.wednesday));
						weekLabel6.setText(getString(R.string.thursday));
						weekLabel7.setText(getString(R.string.friday));
						break;

					case Calendar.TUESDAY:
						weekLabel1.setText(getString(R.string.saturday));
						weekLabel2.setText(getString(R.string.sunday));
						weekLabel3.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							weekLabel4.setText(getString(R.string.today));
						} else {
							weekLabel4.setText(getString(R.string.tuesday));
						}
						weekLabel5.setText(getString(R.string.wednesday));
						weekLabel6.setText(getString(R.string.thursday));
						weekLabel7.setText(getString(R.string.friday));
						break;

					case Calendar.WEDNESDAY:
						weekLabel1.setText(getString(R.string.saturday));
						weekLabel2.setText(getString(R.string.sunday));
						weekLabel3.setText(getString(R.string.monday));
						weekLabel4.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							weekLabel5.setText(getString(R.string.today));
						} else {
							weekLabel5.setText(getString(R.string.wednesday));
						}
						weekLabel6.setText(getString(R.string.thursday));
						weekLabel7.setText(getString(R.string.friday));
						break;

					case Calendar.THURSDAY:
						weekLabel1.setText(getString(R.string.saturday));
						weekLabel2.setText(getString(R.string.sunday));
						weekLabel3.setText(getString(R.string.monday));
						weekLabel4.setText(getString(R.string.tuesday));
						weekLabel5.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							weekLabel6.setText(getString(R.string.today));
						} else {
							weekLabel6.setText(getString(R.string.thursday));
						}
						weekLabel7.setText(getString(R.string.friday));
						break;

					case Calendar.FRIDAY:
						weekLabel1.setText(getString(R.string.saturday));
						weekLabel2.setText(getString(R.string.sunday));
						weekLabel3.setText(getString(R.string.monday));
						weekLabel4.setText(getString(R.string.tuesday));
						weekLabel5.setText(getString(R.string.wednesday));
						weekLabel6.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							weekLabel7.setText(getString(R.string.today));
						} else {
							weekLabel7.setText(getString(R.string.friday));
						}
						break;

					case Calendar.SATURDAY:
					default:
						if (selectedPage == todayPage) {
							weekLabel1.setText(getString(R.string.today));
						} else {
							weekLabel1.setText(getString(R.string.saturday));
						}
						weekLabel2.setText(getString(R.string.sunday));
						weekLabel3.setText(getString(R.string.monday));
						weekLabel4.setText(getString(R.string.tuesday));
						weekLabel5.setText(getString(R.string.wednesday));
						weekLabel6.setText(getString(R.string.thursday));
						weekLabel7.setText(getString(R.string.friday));
						break;
				}
				break;
		}

		autoSizeText(weekLabel1);
		autoSizeText(weekLabel2);
		autoSizeText(weekLabel3);
		autoSizeText(weekLabel4);
		autoSizeText(weekLabel5);
		autoSizeText(weekLabel6);
		autoSizeText(weekLabel7);
	}

	public void bindViews() {

		findViewById(R.id.week_layout).setBackgroundResource(ThemeColors.getBackgroundRes());

		weekLabel1 = (TextView) findViewById(R.id.card_item_week_1);
		weekLabel2 = (TextView) findViewById(R.id.card_item_week_2);
		weekLabel3 = (TextView) findViewById(R.id.card_item_week_3);
		weekLabel4 = (TextView) findViewById(R.id.card_item_week_4);
		weekLabel5 = (TextView) findViewById(R.id.card_item_week_5);
		weekLabel6 = (TextView) findViewById(R.id.card_item_week_6);
		weekLabel7 = (TextView) findViewById(R.id.card_item_week_7);

		findViewById(R.id.date_layout).setBackgroundResource(ThemeColors.getBackgroundRes());
		todayMarker1 = (ImageView) findViewById(R.id.card_item_today_1);
		todayMarker2 = (ImageView) findViewById(R.id.card_item_today_2);
		todayMarker3 = (ImageView) findViewById(R.id.card_item_today_3);
		todayMarker4 = (ImageView) findViewById(R.id.card_item_today_4);
		todayMarker5 = (ImageView) findViewById(R.id.card_item_today_5);
		todayMarker6 = (ImageView) findViewById(R.id.card_item_today_6);
		todayMarker7 = (ImageView) findViewById(R.id.card_item_today_7);

		datePager = (ViewPager) findViewById(R.id.date_list_layout);

		editLayout = (RelativeLayout) findViewById(R.id.entry_edit_layout);
		editLayout.setBackgroundResource(ThemeColors.getBackgroundRes());
		editButton = (TextView) findViewById(R.id.entry_edit);
		dateLabel = (TextView) findViewById(R.id.entry_date);

		pillList = (RecyclerView) findViewById(R.id.recycle_view_layout);
		LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
		rvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pillList.setLayoutManager(rvLayoutManager);
		pillList.setItemAnimator(null);

	}

	public void readIntentData() {

		Intent intent = getIntent();
		type = intent.getIntExtra(EXTRA_TYPE, 1);

		todayMillis = PeriodPrefs.dateUtils.today();
		selectedMillis = intent.getLongExtra(EXTRA_TIME, todayMillis);

		cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);

		loadHelpUrl();

		sortOrder = PeriodPrefs.getSortOrder(this);

		long rawWeekStart = getWeekStart(0);
		weekStartMillis = PeriodPrefs.dateUtils.addDays(rawWeekStart, 0);

		// Calculate today's page and selected page
		todayPage = PeriodPrefs.dateUtils.daysBetween(weekStartMillis, getWeekStart(todayMillis)) / 7;
		selectedPage = PeriodPrefs.dateUtils.daysBetween(weekStartMillis, getWeekStart(selectedMillis)) / 7;
	}

	public void setupListeners() {

		refreshPillList();
		editButton.setText(getString(R.string.edit_period).toUpperCase());
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PeriodPrefs.isOvulationEnabled(EntryActivity.this)) {
					PregnancyTurnOffDialog dialog = new PregnancyTurnOffDialog();
					dialog.setListener(new PregnancyTurnOffDialog.OnTurnedOffListener() {

						@Override
						public void onTurnedOff() {

							EventLogger.logEventWithPackage(EntryActivity.this, adTag, StringDecoder.decode("", ""), "", null);

							Intent intent = new Intent(EntryActivity.this, PeriodStartCalendarActivity.class);
							intent.putExtra(StringDecoder.decode("", ""), 2);
							startActivityForResult(intent, 12);

						}
					});
					dialog.showTurnOffDialog(EntryActivity.this, 0);
				} else {
					EventLogger.logEventWithPackage(EntryActivity.this, adTag, StringDecoder.decode("", ""), "", null);

					Intent intent = new Intent(EntryActivity.this, PeriodStartCalendarActivity.class);
					intent.putExtra(StringDecoder.decode("", ""), 2);
					startActivityForResult(intent, 12);
				}

			}
		});

		datePagerAdapter = new CalendarCardAdapter(this, weekStartMillis, selectedMillis, new CalendarCardAdapter.OnDateSelectListener() {
			@Override
			public void onDateSelected(long ts) {
				selectedMillis = ts;
				cell = PeriodPrefs.dateUtils.getCell(EntryActivity.this, PeriodPrefs.periodStore, selectedMillis);
				refreshAll();
				refreshPillList();
			}
		});
		refreshAll();
		datePager.setAdapter(datePagerAdapter);
		datePager.setCurrentItem(selectedPage, false);
		datePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageSelected(int position) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(selectedMillis);
				cal.add(Calendar.DATE, (position - selectedPage) * 7);
				selectedMillis = cal.getTimeInMillis();
				datePagerAdapter.setSelectedDate(selectedMillis);

				View v = datePager.findViewById(position);
				if (v != null) {
					datePagerAdapter.loadCards(v, PeriodPrefs.dateUtils.addDays(weekStartMillis, position * 7));
				}

				selectedPage = position;
				cell = PeriodPrefs.dateUtils.getCell(EntryActivity.this, PeriodPrefs.periodStore, selectedMillis);
				refreshAll();
				refreshPillList();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});
	}

	@Override
	public void initServerUrl() {
		adTag = StringDecoder.decode("", "");
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		super.onActivityResult(reqCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (reqCode) {
				case 3:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setNote(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}

					refreshPillList();
					break;

				case 4:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setTitle("");
						cell.getNote().setMemo(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();
					break;

				case 5:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setMood(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setMedicine(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setSexNote(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setSexProtection(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}

					refreshPillList();
					break;

				case 6:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setCause(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();
					break;

				case 7:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();

					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setWeight(data.getDoubleExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setWeightDelta(data.getDoubleExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();

					try {
						Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarCoordinatorLayout), getString(R.string.weight_saved), Snackbar.LENGTH_LONG).setAction(getString(R.string.main_chart), new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent i = new Intent(EntryActivity.this, ReportActivity.class);
								i.putExtra(StringDecoder.decode("", ""), 2);
								startActivity(i);
							}
						}).setActionTextColor(getResources().getColor(R.color.snack_bar_action_text_color));

						TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
						tv.setSingleLine();
						snackbar.getView().findViewById(R.id.snackbar_action);

						View v = snackbar.getView();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

						int margin = (int) (getResources().getDisplayMetrics().density * 10);
						if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
							params.setMargins(margin, margin, margin, margin + adContainer.getLayoutParams().height);
						} else {
							params.setMargins(margin, margin, margin, margin);
						}
						v.setLayoutParams(params);

						snackbar.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 8:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();

					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setTemperature(data.getDoubleExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();

					try {
						Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarCoordinatorLayout), getString(R.string.temp_saved), Snackbar.LENGTH_LONG).setAction(getString(R.string.main_chart), new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent i = new Intent(EntryActivity.this, ReportActivity.class);
								i.putExtra(StringDecoder.decode("", ""), 2);
								startActivity(i);
							}
						}).setActionTextColor(getResources().getColor(R.color.snack_bar_action_text_color));

						TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
						tv.setSingleLine();
						snackbar.getView().findViewById(R.id.snackbar_action);

						View v = snackbar.getView();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

						int margin = (int) (getResources().getDisplayMetrics().density * 10);
						if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
							params.setMargins(margin, margin, margin, margin + adContainer.getLayoutParams().height);
						} else {
							params.setMargins(margin, margin, margin, margin);
						}
						v.setLayoutParams(params);

						snackbar.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 9:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setFlowLevel(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setFlowColor(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setFlowType(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setFlowNote(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();
					break;

				case 10:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					} else {
						cell.getNote().setMedicine(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setCervicalMucus(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setCervicalTexture(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setCervicalPosition(data.getIntExtra(StringDecoder.decode("", ""), 0));
						cell.getNote().setSexNote(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setSexProtection(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setMood(data.getStringExtra(StringDecoder.decode("", "")));
						cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					}
					refreshPillList();
					break;

				case 11:
					selectedMillis = data.getLongExtra(EXTRA_TIME, selectedMillis);
					refreshAll();
					cell.getNote().setModifiedTime(data.getLongExtra(StringDecoder.decode("", ""), -1));
					cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					refreshPillList();
					break;

				case 12:
					refreshAll();
					cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
					refreshPillList();
					break;

				default:
					break;
			}
			resetDatePager();

		} else if (reqCode == 4) {

			refreshAll();
			cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);
			refreshPillList();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean hasError = false;
		try {
				View root = LayoutInflater.from(this).inflate(R.layout.npc_activity_entry, null);

				int apiLevel = Build.VERSION.SDK_INT;
				actionBar.setElevation(0.0F);

				setContentView(root);

				if (root != null && apiLevel == 21) {
					try {
						root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					} catch (Exception e) {
						EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
						e.printStackTrace();
					}
				}
		} catch (Exception e) {
			hasError = true;
			EventLogger.logError(this, StringDecoder.decode("", ""), 1, e, "");
			e.printStackTrace();
			new NoticeDialog(this).showErrorDialog(StringDecoder.decode("", ""));
		}

		if (!hasError) {
			bindViews();
			readIntentData();
			setupListeners();
		}

		EventTracker.getInstance().trackPage(this, StringDecoder.decode("", ""));

		ActivityInitializer.initialize(this);
		ActivityStyler.apply(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem scrollItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.today);
		scrollItem.setIcon(createTodayIcon());
		MenuItemCompat.setShowAsAction(scrollItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				handleBack();
				return true;

			case 1:
				EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
				selectDate(todayMillis);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (NotePillActivity.showingAlarm) {
			NotePillActivity.showingAlarm = false;
			cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, selectedMillis);

			refreshAll();
			pillAdapter.setCell(cell);
			pillAdapter.notifyDataSetChanged();
			refreshPillList();

		}
	}

	private void updateTitle() {
		setTitleText(String.valueOf(PeriodPrefs.dateUtils.formatDateWithWeekday(this, selectedMillis, locale)));
	}

	// Shrinks the label text when it wraps onto more than one line
	private void autoSizeText(TextView tv) {
		tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (tv.getLineCount() > 1) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				} else {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}

				tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}
}
