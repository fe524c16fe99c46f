package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.CycleSetDaysActivity;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;

import account.EventTracker;
import app.adapter.ReminderAdapter;
import ads.AdLoader;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder.AlertDialogBuilder;
import app.model.ReminderItem;
import app.model.ReminderItem.ActionListener;
import app.model.ReminderItem.Listener;
import consent.ConsentManager;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.NotificationGuideDialog;
import app.model.PillSchedule;
import app.reminder.NotificationChannelManager;
import app.reminder.PeriodSummary;
import app.state.AppState;
import theme.ThemeColors;
import tracking.ActivityTracker;
import app.util.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class ReminderActivity extends BaseSettingActivity {

	private ProgressDialog progressDialog;
	private boolean hasAds;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				needsReload = true;
				refreshReminders();
			}
		}
	};
	private boolean needsReload = true;
	private RecyclerView recyclerView;
	private ArrayList<Integer> itemTypes;
	private ReminderAdapter adapter;
	private TextView titleView;
	private FloatingActionButton addButton;
	private PillSchedule reminderFlags;

	private void showAddMenu(View anchor) {
		try {
			addButton.setVisibility(View.GONE);
			View popupView = LayoutInflater.from(ReminderActivity.this)
					.inflate(R.layout.npc_dialog_menu_reminder, null);

			final PopupWindow popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.popup_animation);

			View pillLayout = popupView.findViewById(R.id.contracptive_pill_layout);
			pillLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					showAddPillDialog();
				}
			});
			if (!PeriodPrefs.isAlarmEnabled(ReminderActivity.this)) {
				pillLayout.setVisibility(View.GONE);
			}

			View remindLayout = popupView.findViewById(R.id.pill_layout);
			remindLayout.setVisibility(View.GONE);

			View periodLayout = popupView.findViewById(R.id.period_layout);
			periodLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					showPeriodSelectDialog();
				}
			});

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					addButton.setVisibility(View.VISIBLE);
				}
			});

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth(), location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void refreshReminders() {
		reminderFlags.setPillCount(PeriodPrefs.getReminderFlags(this));
		ArrayList<Pill> pills = new ArrayList<Pill>();
		ArrayList<ReminderItem> pendingItems = new ArrayList<ReminderItem>();
		ArrayList<ReminderItem> takenItems = new ArrayList<ReminderItem>();
		ArrayList<ReminderItem> skippedItems = new ArrayList<ReminderItem>();
		ArrayList<ReminderItem> missedItems = new ArrayList<ReminderItem>();
		pills.addAll(PeriodPrefs.reminderStore.loadPills(this, PeriodPrefs.getUserId(this)));
		ReminderItem pillItem;
		ArrayList<PeriodCompat> periodList;
		String title;
		for (int i = 0; i < pills.size(); i++) {
			Pill pill = pills.get(i);
		}
		Collections.sort(pills, new PillTypeComparator());
		int periodDays = -1;
		int ovulaDays = -1;
		int fertileDays = -1;
		try {
			String summaryStr = PeriodSummary.getInstance().loadSummary(
					ReminderActivity.this);
			JSONObject summaryObj = new JSONObject(summaryStr);
			periodDays = summaryObj.optInt(
					StringDecoder.decode("", ""), -1);
			ovulaDays = summaryObj.optInt(
					StringDecoder.decode("", ""), -1);
			fertileDays = summaryObj.optInt(
					StringDecoder.decode("", ""), -1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// period
		{

			ReminderItem item = new ReminderItem();
			item.setType(1);
			item.setId(R.string.period_alert);
			title = getString(R.string.period_alert,
					"", "");
			item.setTitle(title);
			item.setIcon(R.drawable.npc_icon_reminder_period);
			item.setSwitchVisible(true);
			item.setSwitchListener(new Listener() {

				@Override
				public void onToggle(boolean checked, ReminderItem data) {
					if (!PeriodPrefs.isBackupEnabled(ReminderActivity.this)) {
						showEnableDialog(0);

						data.setChecked(!checked);
					} else if (!checked) {
						reminderFlags
								.setPillCount(reminderFlags.getPillCount() & ~(1));
						PeriodPrefs.setWeightLimit(ReminderActivity.this, reminderFlags
								.getPillCount());
						data.setSubtitle(getString(R.string.period_close_tip));
						adapter.notifyDataSetChanged();
						NotificationChannelManager.getInstance().trackChange(ReminderActivity.this, String.valueOf(1));
					} else {
						openSetDays(1);
					}
				}
			});
			if ((reminderFlags.getPillCount() & 1) == (1)) {
				item.setChecked(true);
				if (periodDays == 0) {
					item.setSubtitle(getString(R.string.main_next_period)
							+ StringDecoder.decode("", "")
							+ getString(R.string.today));
				} else if (periodDays > 0) {
					String leftStr = this.locale.getLanguage().toLowerCase();

					String days = "";
					if (leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))) {
						days = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, periodDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2),
								String.valueOf(periodDays))
								.toLowerCase();
					} else if (leftStr.equals(StringDecoder.decode("", ""))) {
						String pluralDay = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, periodDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2))
								.toLowerCase(this.locale);
						days = periodDays + " " + pluralDay;
					} else {
						String pluralDay = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, periodDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2))
								.toLowerCase();
						days = periodDays + " " + pluralDay;
					}

					item.setSubtitle(getString(R.string.main_next_period)
							+ StringDecoder.decode("", "") + days);
				} else {
					item.setSubtitle(getString(R.string.period_close_tip));
				}
				pendingItems.add(item);
			} else {
				item.setSubtitle(getString(R.string.period_close_tip));

				takenItems.add(item);
			}
		}

		// fertility
		{

			ReminderItem item = new ReminderItem();
			item.setType(1);
			item.setId(R.string.fertility_alert);
			title = getString(R.string.fertility_alert,
					"", "");
			item.setTitle(title);
			item.setIcon(R.drawable.npc_icon_reminder_fertility);
			item.setSwitchVisible(true);

			item.setSwitchListener(new Listener() {

				@Override
				public void onToggle(boolean checked, ReminderItem data) {

					if (!PeriodPrefs.isBackupEnabled(ReminderActivity.this)) {
						showEnableDialog(0);
						data.setChecked(!checked);
					} else if (!PeriodPrefs.isNotifyAllowed(ReminderActivity.this)) {
						showEnableDialog(1);
						data.setChecked(!checked);
					} else if (!checked) {
						reminderFlags
								.setPillCount(reminderFlags.getPillCount() & ~(2));
						PeriodPrefs.setWeightLimit(ReminderActivity.this, reminderFlags
								.getPillCount());
						data.setSubtitle(getString(R.string.fertile_close_tip));
						adapter.notifyDataSetChanged();
						NotificationChannelManager.getInstance().trackChange(ReminderActivity.this, String.valueOf(2));
					} else {
						openSetDays(2);
					}
				}
			});
			if ((reminderFlags.getPillCount() & 2) == 2) {
				item.setChecked(true);
				if (fertileDays == 0) {
					item.setSubtitle(getString(R.string.main_next_fertile)
							+ StringDecoder.decode("", "")
							+ getString(R.string.today));
				} else if (fertileDays > 0) {
					String leftStr = this.locale.getLanguage().toLowerCase();
					String days = "";
					if (leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))) {
						days = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, fertileDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2),
								String.valueOf(fertileDays))
								.toLowerCase();
					} else {
						String pluralDay = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, fertileDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2))
								.toLowerCase();
						days = fertileDays + " " + pluralDay;
					}
					item.setSubtitle(getString(R.string.main_next_fertile)
							+ StringDecoder.decode("", "") + days);
				} else {
					item.setSubtitle(getString(R.string.fertile_close_tip));
				}
				pendingItems.add(item);
			} else {
				item.setSubtitle(getString(R.string.fertile_close_tip));

				takenItems.add(item);
			}
		}

		// ovulation
		{

			ReminderItem item = new ReminderItem();
			item.setType(1);
			item.setId(R.string.ovulation_alert);
			title = getString(R.string.ovulation_alert,
					"", "");
			item.setTitle(title);
			item.setIcon(R.drawable.npc_icon_reminder_ovulation);
			item.setSwitchVisible(true);
			item.setSwitchListener(new Listener() {

				@Override
				public void onToggle(boolean checked, ReminderItem data) {
					if (!PeriodPrefs.isBackupEnabled(ReminderActivity.this)) {
						showEnableDialog(0);
						data.setChecked(!checked);
					} else if (!PeriodPrefs.isNotifyAllowed(ReminderActivity.this)) {
						showEnableDialog(1);
						data.setChecked(!checked);
					} else if (!checked) {
						reminderFlags
								.setPillCount(reminderFlags.getPillCount() & ~(4));
						PeriodPrefs.setWeightLimit(ReminderActivity.this, reminderFlags
								.getPillCount());
						data.setSubtitle(getString(R.string.ovulation_close_tip));
						adapter.notifyDataSetChanged();
						NotificationChannelManager.getInstance().trackChange(ReminderActivity.this, String.valueOf(4));
					} else {
						openSetDays(4);
					}
				}
			});
			if ((reminderFlags.getPillCount() & 4) == 4) {
				item.setChecked(true);
				if (ovulaDays == 0) {
					item.setSubtitle(getString(R.string.next_ovulation)
							+ StringDecoder.decode("", "") + getString(R.string.today));
				} else if (ovulaDays > 0) {
					String leftStr = this.locale.getLanguage().toLowerCase();
					String days = "";
					if (leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))
							|| leftStr.equals(StringDecoder.decode("", ""))) {
						days = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, ovulaDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2),
								String.valueOf(ovulaDays)).toLowerCase();
					} else {
						String pluralDay = getString(
								LocaleHelper.pickPluralValueAlt(
										ReminderActivity.this, ovulaDays,
										R.string.main_days_left_1,
										R.string.main_days_left, R.string.main_days_left_2))
								.toLowerCase();
						days = ovulaDays + " " + pluralDay;
					}
					item.setSubtitle(getString(R.string.next_ovulation)
							+ StringDecoder.decode("", "") + days);
				} else {
					item.setSubtitle(getString(R.string.ovulation_close_tip));
				}
				pendingItems.add(item);
			} else {
				item.setSubtitle(getString(R.string.ovulation_close_tip));

				takenItems.add(item);
			}
		}

		// period_input
		{

			ReminderItem item = new ReminderItem();
			item.setType(1);
			item.setId(R.string.period_input_reminder_title);
			title = getString(R.string.period_input_reminder_title,
					"", "");
			item.setTitle(title);
			item.setSubtitle(getString(R.string.period_input_tip));
			item.setIcon(R.drawable.npc_icon_reminder_period_input);
			item.setSwitchVisible(true);
			item.setSwitchListener(new Listener() {

				@Override
				public void onToggle(boolean checked, ReminderItem data) {
					if (!PeriodPrefs.isBackupEnabled(ReminderActivity.this)) {
						showEnableDialog(0);
						data.setChecked(!checked);
					} else if (!checked) {
						reminderFlags
								.setPillCount(reminderFlags.getPillCount() & ~(64));
						PeriodPrefs.setWeightLimit(ReminderActivity.this, reminderFlags
								.getPillCount());
						adapter.notifyDataSetChanged();
						NotificationChannelManager.getInstance().trackChange(ReminderActivity.this, String.valueOf(64));
					} else {
						openSetDays(64);
					}
				}
			});
			if ((reminderFlags.getPillCount() & 64) == 64) {
				item.setChecked(true);
				pendingItems.add(item);
			} else {
				takenItems.add(item);
			}
		}

		if (PeriodPrefs.isAlarmEnabled(this)) {
			for (int i = 0; i < pills.size(); i++) {
				final Pill pill = pills.get(i);
				if (pill.getId() >= 0) {
					pillItem = new ReminderItem();
					switch (pill.getPillType()) {
						case 5:
							pillItem.setIcon(R.drawable.npc_icon_reminder_vring);
							break;
						case 3:
							pillItem.setIcon(R.drawable.npc_icon_reminder_pill);
							break;
						case 7:
							pillItem.setIcon(R.drawable.npc_icon_reminder_patch);
							break;
						case 9:
							pillItem.setIcon(R.drawable.npc_icon_reminder_injection);
							break;
						default:
							break;
					}
					periodList = PeriodPrefs.periodList;
					title = PeriodCalculator.formatTime(this, pill.getHour(), pill.getMinute());
					if (!reminderFlags.isDirty()) {
						pillItem.setType(1);
						pillItem.setSwitchVisible(true);
						pillItem.setChecked(pill.getStatus() == 1);
						pillItem.setSwitchListener(new Listener() {

							@Override
							public void onToggle(boolean checked, ReminderItem data) {
								if (checked) {
									pill.setStatus(1);
								} else {
									pill.setStatus(0);
								}
								data.setSubtitle(pill.describeFor(ReminderActivity.this, System.currentTimeMillis()));
								PeriodPrefs.reminderStore.savePill(ReminderActivity.this, pill);
								adapter.notifyDataSetChanged();
								NotificationChannelManager.getInstance().trackChange(ReminderActivity.this, String.valueOf(pill.getId() + 20000000L));
							}
						});
					} else {
						pillItem.setSwitchVisible(true);
						pillItem.setType(4);
						pillItem.setActionIcon(R.drawable.npc_ic_action_discard_dark);
						pillItem.setActionListener(new ActionListener() {
							@Override
							public void onClick() {
								confirmDeletePill(pill);
							}
						});
					}
					pillItem.setId(i);
					pillItem.setTitle(title + " " + pill.getName());
					pillItem.setSubtitle(pill.describeFor(this, System.currentTimeMillis()));
					if (pill.getStatus() == 1) {
						skippedItems.add(pillItem);
					} else {
						missedItems.add(pillItem);
					}
				}
			}

			ReminderItem addItem = new ReminderItem();
			addItem.setType(4);
			addItem.setActionIcon(2131231254);
			addItem.setId(R.string.add_pill_title);
			addItem.setTitle(getString(R.string.add_pill_title));
			addItem.setActionListener(new ActionListener() {
				@Override
				public void onClick() {
					showAddPillDialog();
				}
			});
			missedItems.add(addItem);
		}
		reminderFlags.setSkippedItems(skippedItems);
		reminderFlags.setPendingItems(pendingItems);
		reminderFlags.setMissedItems(missedItems);
		reminderFlags.setTakenItems(takenItems);
		reminderFlags.setPills(pills);
		adapter.notifyDataSetChanged();
	}

	class PillTypeComparator implements Comparator<Pill> {

		@Override
		public int compare(Pill p1, Pill p2) {
			return Integer.valueOf(p1.getPillType()).compareTo(
					p2.getPillType());
		}

	}

	private void confirmDeletePill(final Pill pill) {

		AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(
				ReminderActivity.this);
		dlgBuilder.setMessage(getString(R.string.delete_Meds, pill.getName()));
		dlgBuilder.setNegativeButton(getString(R.string.cancel), null);
		dlgBuilder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pill.setStatus(2);
				EventLogger.logEventWithPackage(
						ReminderActivity.this, ReminderActivity.this.adTag,
						StringDecoder.decode("", ""), "", null);
				PeriodPrefs.reminderStore.savePill(ReminderActivity.this, pill);
				refreshReminders();
			}
		});
		dlgBuilder.show();
	}

	private Pill createPill(int pillType) {
		Pill pill = new Pill();
		pill.setUid(PeriodPrefs.getUserId(ReminderActivity.this));
		pill.setDate(System.currentTimeMillis());
		pill.setClassify(1);
		pill.setPillType(pillType);
		String name = "";
		switch (pillType) {
			case 5:
				name = getString(R.string.contracptive_vring);
				if (PeriodPrefs.getStartOffset(ReminderActivity.this) != 0) {
					name += " " + PeriodPrefs.getStartOffset(ReminderActivity.this);
				}
				pill.setName(name);
				break;
			case 3:
				name = getString(R.string.contracptive_pill);
				if (PeriodPrefs.getCycleCount(ReminderActivity.this) != 0) {
					name += " " + PeriodPrefs.getCycleCount(ReminderActivity.this);
				}
				pill.setName(name);
				break;
			case 7:
				name = getString(R.string.contracptive_patch);
				if (PeriodPrefs.getMinCycleCount(ReminderActivity.this) != 0) {
					name += " "
							+ PeriodPrefs.getMinCycleCount(ReminderActivity.this);
				}
				pill.setName(name);
				break;
			case 9:
				name = getString(R.string.contracptive_injection);
				if (PeriodPrefs.getMaxCycleCount(ReminderActivity.this) != 0) {
					name += " " + PeriodPrefs.getMaxCycleCount(ReminderActivity.this);
				}
				pill.setName(name);
				break;
			default:
				break;
		}

		long id = PeriodPrefs.reminderStore.insertPill(this, pill);
		pill.setId(id);
		return pill;
	}

	private void markNeedsRefresh() {
		if (!EventTracker.getInstance().isPaid(this)
				&& !EventTracker.getInstance().isTrial(this)
				&& PeriodPrefs.reminderStore.getCount(this, -1) <= 1) {
			AppState.getInstance().pendingEnableCheck = true;
		}
	}

	public void setupAdapter() {
		reminderFlags = new PillSchedule();
		itemTypes = new ArrayList<Integer>();
		itemTypes.add(1);
		itemTypes.add(2);
		itemTypes.add(3);
		adapter = new ReminderAdapter(this, itemTypes, reminderFlags);
		recyclerView.setAdapter(adapter);
	}

	public void openSetDays(int modelType) {
		int titleRes;
		switch (modelType) {
			case 1:
				titleRes = R.string.period_alert;
				break;
			case 2:
				titleRes = R.string.fertility_alert;
				break;
			case 4:
				titleRes = R.string.ovulation_alert;
				break;
			case 64:
				titleRes = R.string.period_input_reminder_title;
				break;
			default:
				titleRes = -1;
				break;
		}
		if (titleRes != -1) {
			String title = getString(titleRes, "", "");
			NotificationChannelManager.getInstance().trackOpen(this, title,
					String.valueOf(modelType));
			Intent intent = new Intent(this, CycleSetDaysActivity.class);
			intent.putExtra(StringDecoder.decode("", ""), modelType);
			startActivity(intent);
		}
	}

	public void openPillSettings(Pill pill, int position,
			boolean isNew) {
		if (isNew) {
			markNeedsRefresh();
		}
		Intent intent = new Intent();
		intent.putExtra(StringDecoder.decode("", ""), isNew);
		intent.putExtra(StringDecoder.decode("", ""), position);
		switch (pill.getPillType()) {
			case 5:
				intent.setClass(this, VRingSetDaysActivity.class);
				intent.putExtra(StringDecoder.decode("", ""), pill.getId());
				startActivity(intent);
				break;
			case 3:
				intent.setClass(this, PillSetDaysActivity.class);
				intent.putExtra(StringDecoder.decode("", ""), pill.getId());
				startActivity(intent);
				break;
			case 7:
				intent.setClass(this, PatchSetDaysActivity.class);
				intent.putExtra(StringDecoder.decode("", ""), pill.getId());
				startActivity(intent);
				break;
			case 9:
				intent.setClass(this, InjectionSetDaysActivity.class);
				intent.putExtra(StringDecoder.decode("", ""), pill.getId());
				startActivity(intent);
				break;
		}

	}

	public final int stateOff = 0;
	public final int stateOn = 1;

	public void showEnableDialog(int stateType) {
		AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(
				ReminderActivity.this);
		dlgBuilder.setTitle(getString(R.string.tip));
		switch (stateType) {
			case 0:
				dlgBuilder.setMessage(Html.fromHtml(getString(
						R.string.enable_tip,
						StringDecoder.decode("", "") + getString(R.string.future_period)
								+ StringDecoder.decode("", ""))));
				break;
			case 1:
				dlgBuilder.setMessage(Html.fromHtml(getString(
						R.string.enable_tip,
						StringDecoder.decode("", "") + getString(R.string.set_has_ovulation)
								+ StringDecoder.decode("", ""))));
				break;
		}

		dlgBuilder.setPositiveButton(getString(R.string.turn_on), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ReminderActivity.this,
						ShowHideOptionActivity.class);
				startActivity(intent);
			}
		});
		dlgBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlgBuilder.create();
		dlgBuilder.show();
	}

	public void showAddPillDialog() {
		final AlertDialog dlg = new AlertDialogBuilder(ReminderActivity.this).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.npc_select_pill_dialog);
		View view = window.findViewById(R.id.pill_layout);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Pill pill = createPill(3);
				openPillSettings(pill, 0, true);
				EventLogger.logEventWithPackage(ReminderActivity.this,
						ReminderActivity.this.adTag,
						StringDecoder.decode("", ""), "", null);
			}
		});
		view = window.findViewById(R.id.patch_layout);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Pill pill = createPill(7);
				openPillSettings(pill, 0, true);
				EventLogger.logEventWithPackage(ReminderActivity.this,
						ReminderActivity.this.adTag,
						StringDecoder.decode("", ""), "", null);
			}
		});
		view = window.findViewById(R.id.injection_layout);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Pill pill = createPill(9);
				openPillSettings(pill, 0, true);
				EventLogger.logEventWithPackage(ReminderActivity.this,
						ReminderActivity.this.adTag,
						StringDecoder.decode("", ""), "", null);
			}
		});
		view = window.findViewById(R.id.vring_layout);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Pill pill = createPill(5);
				openPillSettings(pill, 0, true);
				EventLogger.logEventWithPackage(ReminderActivity.this,
						ReminderActivity.this.adTag,
						StringDecoder.decode("", ""), "", null);
			}
		});
	}

	public void bindViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setBackgroundResource(ThemeColors.getTitleBackground());
		addButton = (FloatingActionButton) findViewById(R.id.btn_add);
		addButton.setBackgroundTintList(ThemeColors.getAccentTintList(this));

		recyclerView = (RecyclerView) findViewById(R.id.recycle_view_layout);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(null);
	}

	private void showAdBanner(final boolean close) {
		adContainer = (LinearLayout) findViewById(R.id.ad_layout);
		if (adContainer != null) {
			adContainer.setVisibility(View.VISIBLE);
			adContainer.removeAllViews();
			final ViewGroup.LayoutParams params = adContainer.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				adContainer.setLayoutParams(params);
			}
			View v = LayoutInflater.from(ReminderActivity.this).inflate(R.layout.npc_banner_enable_reminder, null);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationGuideDialog.getInstance().showWithListener(ReminderActivity.this, new NotificationGuideDialog.GuideListener() {
						@Override
						public void onResult(boolean enabled) {
							if (enabled) {
								final ViewGroup adContainer = ReminderActivity.this.adContainer;
								if (adContainer != null) {
									adContainer.removeAllViews();
								}
							}
						}
					}, close);
				}
			});
			adContainer.addView(v);
		}

	}

	public void setupListeners() {
		super.setupToolbar("");
		titleView.setBackgroundResource(ThemeColors.getTitleBackground());
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddMenu(titleView);
			}
		});
		if (hasAds && NotificationGuideDialog.getInstance().shouldShowGuide(this)) {
			showAdBanner(false);
			hasAdView = true;
		}

	}

	@Override
	public void initTitle() {
		this.adTag = StringDecoder.decode("", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_reminder);
		if (EventTracker.getInstance().isEnabled(this)) {
			if (!EventTracker.getInstance().isOptedOut(this)) {
				hasAds = true;
			}
		}

		actionBar.setElevation(0.0F);
		bindViews();
		setupAdapter();
		setupListeners();
		if (ConsentManager.getInstance().isRequired(this)) {
			needsReload = false;
			progressDialog = ProgressDialog.show(ReminderActivity.this, null,
					getString(R.string.loding));
			ConsentManager.getInstance().requestConsent(ReminderActivity.this, new ConsentManager.ConsentListener() {
				@Override
				public void onConsent() {
					ReminderActivity.this.handler.sendEmptyMessage(0);
				}
			});
		}

		ActivityTracker.init(this);
		AdLoader.init(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			if (!reminderFlags.isDirty()) {
				MenuItem menuItem = menu.add(0, 1, 0, getString(R.string.delete));
				menuItem.setIcon(R.drawable.npc_ic_action_discard);
				MenuItemCompat.setShowAsAction(menuItem, 2);
			} else {
				MenuItem menuItem = menu.add(0, 2, 0, getString(R.string.delete));
				menuItem.setIcon(R.drawable.npc_ic_action_undo);
				MenuItemCompat.setShowAsAction(menuItem, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				closeActivity();
				return true;
			case 1:
				reminderFlags.setDirty(true);
				supportInvalidateOptionsMenu();
				refreshReminders();
				return true;
			case 2:
				reminderFlags.setDirty(false);
				supportInvalidateOptionsMenu();
				refreshReminders();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsReload) {
			refreshReminders();
		}
		if (AppState.getInstance().pendingEnableCheck) {
			AppState.getInstance().pendingEnableCheck = false;
			if (EventTracker.getInstance().isEnabled(this)
					&& !EventTracker.getInstance().isPaid(this)) {
				if (NotificationGuideDialog.getInstance().shouldShowGuide(this)) {
					NotificationGuideDialog.getInstance().showWithListener(ReminderActivity.this, new NotificationGuideDialog.GuideListener() {
						@Override
						public void onResult(boolean enabled) {
							if (enabled) {
								final ViewGroup adContainer = ReminderActivity.this.adContainer;
								if (adContainer != null) {
									adContainer.removeAllViews();
								}
							}
						}
					}, true);
					showAdBanner(true);
				}
			}
		}
		if (AppState.getInstance().pendingAdRefresh) {
			AppState.getInstance().pendingAdRefresh = false;
			showAdBanner(!EventTracker.getInstance().isPaid(this));
		}
	}

	private void closeActivity() {
		this.finish();
	}

	private void showPeriodSelectDialog() {
		final AlertDialog dlg = new AlertDialogBuilder(ReminderActivity.this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		dlg.getWindow().setContentView(R.layout.npc_select_period_dialog);

		TextView textView = (TextView) dlg.findViewById(R.id.period_title);
		String prefix = StringDecoder.decode("", "");
		String postfix = StringDecoder.decode("", "");
		String title = getString(R.string.period_alert, prefix, postfix);
		textView.setText(Html.fromHtml(title));

		dlg.findViewById(R.id.period_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				openSetDays(1);
			}
		});

		textView = (TextView) dlg.findViewById(R.id.fertility_title);
		prefix = StringDecoder.decode("", "");
		postfix = StringDecoder.decode("", "");
		title = getString(R.string.fertility_alert, prefix, postfix);
		textView.setText(Html.fromHtml(title));

		dlg.findViewById(R.id.fertility_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				openSetDays(2);
			}
		});

		textView = (TextView) dlg.findViewById(R.id.ovulation_title);
		prefix = StringDecoder.decode("", "");
		postfix = StringDecoder.decode("", "");
		title = getString(R.string.ovulation_alert, prefix, postfix);
		textView.setText(Html.fromHtml(title));

		dlg.findViewById(R.id.ovulation_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				openSetDays(4);
			}
		});

		textView = (TextView) dlg.findViewById(R.id.period_input_title);
		prefix = StringDecoder.decode("", "");
		postfix = StringDecoder.decode("", "");
		title = getString(R.string.period_input_reminder_title, prefix, postfix);
		textView.setText(Html.fromHtml(title));

		dlg.findViewById(R.id.period_input_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				openSetDays(64);
			}
		});
	}

}
