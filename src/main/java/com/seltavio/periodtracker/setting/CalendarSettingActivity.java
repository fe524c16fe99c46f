/*
 * Presents the calendar settings as one list: six on/off rows, one of them shown only while the
 * first toggle is on, then a date-format row and a first-day-of-week row whose subtitles show the
 * current choice. refreshItems rebuilds every row from PeriodPrefs on each resume and after each
 * change. onItemClick writes the new value back to PeriodPrefs and then calls refreshItems again,
 * so the preferences decide what the list shows. Both picker dialogs map between list positions
 * and stored values through getDateFormatIndex and getFirstDayIndex.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.SettingListAdapter;
import androidx.appcompat.app.AlertDialog;
import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.reminder.PeriodSummary;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import symptom.SymptomTracker;

import app.model.ReminderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import service.ServiceInitializer;

public class CalendarSettingActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
	
	private ListView settingList;
	private SettingListAdapter adapter;
	/**
	 * Row models backing the adapter; refreshItems clears and refills this same list instance, so
	 * the adapter created in setupAdapter never has to be replaced.
	 */
	private ArrayList<ReminderItem> translations;
	/**
	 * Ten labels indexed by list position: position 0 is the system default, and positions 1 to 9
	 * correspond to stored format values 0 to 8.
	 */
	private String[] dateFormatNames;
	/**
	 * Labels for the first-day picker, indexed by the positions 0, 1 and 2 that getFirstDayIndex
	 * returns.
	 */
	private String[] firstDayNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.npc_setting_calendar);

		// The list view must be found before setupAdapter attaches the adapter to it, and the
		// adapter and label arrays must exist before onResume calls refreshItems.
		initListView();
		setupAdapter();
		setupViews();
		ServiceInitializer.init(this);
		SymptomTracker.init(this);
	}
	
	public void initListView() {
		settingList = (ListView) findViewById(R.id.setting_list);
	}
	public void setupAdapter() {
		// The labels are formatted once here from the time of creation and are not recomputed
		// while the activity lives.
		dateFormatNames = getDateFormatNames(this, locale);
		firstDayNames = getResources().getStringArray(R.array.first_day_of_week_array);
		
		// Starts empty; onResume fills it through refreshItems.
		translations = new ArrayList<ReminderItem>();
		
		adapter = new SettingListAdapter(this, translations);
		
		settingList.setAdapter(adapter);
	}
	
	public void setupViews() {
		setToolbarTitle(getString(R.string.main_calendar));
		settingList.setOnItemClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilding on resume picks up preference changes made while this screen was hidden.
		refreshItems();
	}

	/**
	 * Builds the ten picker labels by formatting the current moment with one pattern per slot, so
	 * each label shows a sample date in that format rather than the pattern itself. Locales in
	 * PeriodPrefs' second group are replaced by English for this formatting. Slots 7, 8 and 9
	 * choose their pattern by the locale's lowercase language code, so those labels vary with the
	 * language.
	 */
	private String[] getDateFormatNames(Context context, Locale locale) {
		if(PeriodPrefs.isLocaleGroupTwo(locale)) {
			locale = Locale.ENGLISH;
		}
		String[] formatNames = new String[10];
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		// Slot 0 is a translated label rather than a formatted date because it stands for the
		// system format.
		formatNames[0] = getString(R.string.system_default);
		formatNames[1] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		formatNames[2] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		formatNames[3] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		formatNames[4] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		formatNames[5] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		formatNames[6] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			formatNames[7] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		} else {
			formatNames[7] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		}
		if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			formatNames[8] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		} else if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))){
			formatNames[8] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		} else {
			formatNames[8] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		}
		if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))){
			formatNames[9] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		} else {
			formatNames[9] = new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(date);
		}
		
		return formatNames;
	}
	/**
	 * Rows are rebuilt from scratch on each call, so checked states and subtitles match
	 * PeriodPrefs at that moment; notifyDataSetChanged at the end makes the list redraw.
	 */
	private void refreshItems() {
		translations.clear();
		
		// Type 1 rows here carry a checked state; the two type 0 rows at the end carry a subtitle
		// instead.
		ReminderItem item = new ReminderItem();
		item.setType(1);
		item.setTitleRes(R.string.show_intercourse);
		item.setTitle(getString(R.string.show_intercourse));
		item.setChecked(PeriodPrefs.isRemindNextDay(this));
		translations.add(item);

		// This row exists only while the first toggle is on, so every later row moves down one
		// position when it is shown; onItemClick therefore switches on the row's item rather than
		// on fixed positions.
		if(PeriodPrefs.isRemindNextDay(this)){
			item = new ReminderItem();
			item.setType(1);
			item.setTitleRes(R.string.set_condom_option);
			item.setTitle(getString(R.string.set_condom_option));
			item.setChecked(PeriodPrefs.isTrackingEnabled(this));
			translations.add(item);
		}

		item = new ReminderItem();
		item.setType(1);
		item.setTitleRes(R.string.pregnancy_chance);
		item.setTitle(getString(R.string.pregnancy_chance));
		item.setChecked(PeriodPrefs.isPinEnabled(this));
		translations.add(item);

		item = new ReminderItem();
		item.setType(1);
		item.setTitleRes(R.string.set_has_ovulation);
		item.setTitle(getString(R.string.set_has_ovulation));
		item.setChecked(PeriodPrefs.isNotifyAllowed(this));
		translations.add(item);

        item = new ReminderItem();
        item.setType(1);
        item.setTitleRes(R.string.future_period);
        item.setTitle(getString(R.string.future_period));
        item.setChecked(PeriodPrefs.isBackupEnabled(this));
        translations.add(item);
		
		item = new ReminderItem();
		item.setType(1);
		item.setTitleRes(R.string.contraceptive_medicine);
		item.setTitle(getString(R.string.contraceptive_medicine));
		item.setChecked(PeriodPrefs.isAlarmEnabled(this));
		translations.add(item);
		
		item = new ReminderItem();
		item.setType(0);
		item.setTitleRes(R.string.date_format);
		item.setTitle(getString(R.string.date_format));
		// getDateFormatIndex returns 0 to 9, matching the ten labels, so this lookup stays in
		// bounds for any stored value.
		item.setSubtitle(dateFormatNames[getDateFormatIndex()]);
		translations.add(item);
		
		item = new ReminderItem();
		item.setType(0);
		item.setTitleRes(R.string.first_day_of_week);
		item.setTitle(getString(R.string.first_day_of_week));
		// getFirstDayIndex returns 0, 1 or 2, falling back to 0 for any other stored value.
		item.setSubtitle(firstDayNames[getFirstDayIndex()]);
		translations.add(item);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void initKey() {
		// screenName is passed to EventLogger when the contraceptive row logs its event.
		screenName = StringDecoder.decode("", "");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	// Stored values outside 0-8 stand for the system default (as PeriodCalculator reads them), which is listed first.
	private int getDateFormatIndex() {
		int index = PeriodPrefs.getThreshold(this);
		if(index < 0 || index > 8) {
			index = 0;
		} else {
			// Shifts by one because the system-default label occupies position 0; for example a
			// stored 3 selects label 4.
			index = index + 1;
		}
		return index;
	}
	
	// Maps the stored first day (0, 1 or 6) to its position in the list.
	private int getFirstDayIndex() {
		// Stored day codes and list positions differ only for 6, which sits at position 2.
		int firstday = PeriodPrefs.getSortOrder(this);
		int index = 0;
		switch (firstday) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		case 6:
			index = 2;
			break;

		default:
			break;
		}
		return index;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The row comes from the list refreshItems last built, so the position matches the layout
		// currently on screen.
		ReminderItem item = translations.get(position);
		switch (item.getId()) {
		case R.string.show_intercourse:
			// Each toggle case writes the inverted value and then refreshes, so the row redraws
			// from the new preference.
			PeriodPrefs.setRemindNextDayFlag(this, !PeriodPrefs.isRemindNextDay(this));
			refreshItems();
			break;
		case R.string.set_condom_option:
			boolean enabled = PeriodPrefs.isTrackingEnabled(this);
			// This row stores a status code rather than a boolean: 2 when tracking was on, 1 when
			// it was off.
			PeriodPrefs.setStatusCode(this, enabled ? 2 : 1);
			refreshItems();
			break;
		case R.string.pregnancy_chance:
			PeriodPrefs.setChartVisible(this, !PeriodPrefs.isPinEnabled(this));
			refreshItems();
			break;
		case R.string.set_has_ovulation:
			if(PeriodPrefs.isNotifyAllowed(this)) {
				PeriodPrefs.setShowNotes(this, false);
				// Turning this off also clears bits 2 and 4 of the weight-limit mask; for example
				// a mask of 7 becomes 1.
				PeriodPrefs.setWeightLimit(this, PeriodPrefs.getWeightLimit(this) & ~2 & ~4);
			} else {
				PeriodPrefs.setShowNotes(this, true);
			}
			// The summary is rebuilt after the change in either direction.
			PeriodSummary.getInstance().refreshSummary(this, true);
			refreshItems();
			break;
            case R.string.future_period:
                if(PeriodPrefs.isBackupEnabled(this)) {
                    PeriodPrefs.setWaterReminder(this, false);
                    // Turning this off clears bits 1, 2, 4 and 64 of the mask; for example a mask
                    // of 71 becomes 0.
                    PeriodPrefs.setWeightLimit(this, PeriodPrefs.getWeightLimit(this) & ~1 & ~2 & ~4 & ~64);
                } else {
                    PeriodPrefs.setWaterReminder(this, true);
                }
                PeriodSummary.getInstance().refreshSummary(this, true);
                refreshItems();
                break;
		case R.string.contraceptive_medicine:
			if(PeriodPrefs.isAlarmEnabled(this)) {
				// Turning this off asks for confirmation only when reminderStore returns at least
				// one reminder for the user; with none it is turned off at once below.
				int count = PeriodPrefs.reminderStore.getReminders(this, PeriodPrefs.getUserId(this), true).size();
				if (count > 0) {
					try {
						EventLogger.logEventWithPackage(this, screenName, StringDecoder.decode("", ""), "", null);
						AlertDialog.Builder builder = new DialogBuilder.Builder(this);
						builder.setTitle(getString(R.string.tip));
						builder.setMessage(getString(R.string.disable_reminder));
						builder.setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button turns the setting off; the negative
								// button leaves it on and just closes the dialog.
								ErrorReporter.getInstance().appendToLog(CalendarSettingActivity.this, StringDecoder.decode("", ""));
								PeriodPrefs.setFirstTime(CalendarSettingActivity.this, false);
								refreshItems();
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create();
						builder.show();
					} catch (Exception e) {
						EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
						e.printStackTrace();
					}
				} else {
					ErrorReporter.getInstance().appendToLog(CalendarSettingActivity.this, StringDecoder.decode("", ""));
					PeriodPrefs.setFirstTime(CalendarSettingActivity.this, false);
					refreshItems();					
				}
					
					
			}else {
				// Turning the setting on needs no confirmation.
				ErrorReporter.getInstance().appendToLog(CalendarSettingActivity.this, StringDecoder.decode("", ""));
				PeriodPrefs.setFirstTime(CalendarSettingActivity.this, true);

				refreshItems();
			}
			break;
		case R.string.first_day_of_week:
			AlertDialog.Builder builder = new DialogBuilder.Builder(this);
			// The dialog opens with the current day preselected, and a pick saves and closes it in
			// one step.
			builder.setSingleChoiceItems(firstDayNames, getFirstDayIndex(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Maps the picked position back to a stored day code: positions 0, 1 and 2
					// become 0, 1 and 6, the inverse of getFirstDayIndex.
					int sortOrder = 0;
					switch (which) {
					case 0:
						sortOrder = 0;
						break;
					case 1:
						sortOrder = 1;
						break;
					case 2:
						sortOrder = 6;
						break;

					default:
						break;
					}
					PeriodPrefs.setLastVersion(CalendarSettingActivity.this, sortOrder);
					
					refreshItems();
					
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		case R.string.date_format:
			builder = new DialogBuilder.Builder(this);
			builder.setTitle(getString(R.string.select_date_format_title));
			builder.setSingleChoiceItems(dateFormatNames, getDateFormatIndex(), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Position 0, the system default, is stored as 9, which getDateFormatIndex
					// maps back to 0; other positions store one less, so position 4 stores 3.
					if(which == 0) {
						PeriodPrefs.setLanguageIndex(CalendarSettingActivity.this, 9);
					} else {
						PeriodPrefs.setLanguageIndex(CalendarSettingActivity.this, which - 1);
					}
					
					refreshItems();
					
					dialog.dismiss();
				}
			});
			builder.show();
			break;

		default:
			break;
		}
	}
}
