package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.SnoozeReceiver;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillRecord;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;

import app.adapter.PillAdapter;
import analytics.EventTracker;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.log.NotificationGuideDialog;
import consent.ConsentManager;
import app.util2.AppConfig;
import app.core.PeriodPrefs;
import app.core.PillDataStore;
import app.dialog.DialogBuilder;
import app.pill.PillRecord2;
import app.reminder.NotificationChannelManager;
import app.reminder.ReminderAlarms;
import sdk.SdkInitializer;
import app.state.AppState;
import app.util.StringDecoder;
import theme.ThemeColors;
import tracking.TrackingInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotePillActivity extends BaseSettingActivity {

    public final static String EXTRA_PILL_ID = StringDecoder.decode("", "");
    public final static String EXTRA_CELL = StringDecoder.decode("", "");
    public final static String EXTRA_SET_DAYS_MODE = StringDecoder.decode("", "");
    public static NotePillActivity instance;
    public static boolean showingAlarm;
    private RecyclerView recyclerView;
    private PillAdapter adapter;
    private ArrayList<Pill> pills = new ArrayList<>();
    private ArrayList<PillRecord2> items = new ArrayList<>();
    private Cell currentCell;
    private Cell nextCell;           // cell for the previous day
    private ProgressDialog progressDialog;
    private boolean dataReady = false;
    private long pendingPillId = 0;  // pill waiting for return from set-days activity
    private FloatingActionButton addButton;
    private boolean adPending;

    private void buildItems() {
        // pills already recorded as taken on this day
        ArrayList<Pill> takenPills = currentCell.getNote().getPills();
        ArrayList<Pill> missPills = nextCell.getNote().getPills();

        items.clear();
        for (int i = 0; i < pills.size(); i++) {
            Pill pill = pills.get(i);

            boolean isTaken = false;
            for (int j = 0; j < takenPills.size(); j++) {
                Pill pillAtToday = takenPills.get(j);
                if (pillAtToday.getId() == pill.getId()) {
                    takenPills.remove(j);
                    isTaken = true;
                    break;
                }
            }

            boolean isMissed = false;
            boolean takenPreviousDay = false;
            if (pill.getPillType() == 3
                    && pill.getStartDate() < currentCell.getNote().getDate()) {
                // on today's page, a pill started earlier may also get an entry for the previous day
                if (currentCell.getNote().getDate() == PeriodPrefs.dateUtils.getToday()) {
                    isMissed = true;
                    for (int j = 0; j < missPills.size(); j++) {
                        Pill pillAtPrevious = missPills.get(j);
                        if (pillAtPrevious.getId() == pill.getId()) {
                            String value = pillAtPrevious.getExtraData();
                            if (value.equals(PeriodPrefs.dateUtils.formatDate(nextCell.getNote().getDate()))) {
                                isMissed = false;
                            }
                            takenPreviousDay = true;
                            break;
                        }
                    }
                }
            }

            PillRecord2 pr = new PillRecord2(pill, currentCell.getNote().getDate());
            pr.setTaken(isTaken);
            items.add(pr);

            if (isMissed) {
                PillRecord2 pr2 = new PillRecord2(pill, nextCell.getNote().getDate());
                pr2.setTaken(takenPreviousDay);
                items.add(pr2);
            }
        }

        if (takenPills.size() > 0) {
            for (int i = 0; i < takenPills.size(); i++) {
                Pill pill = new Pill();
                pill.setId(0);
                pill.setName(takenPills.get(i).getName());
                pill.setStatus(1);
                pill.setDate(System.currentTimeMillis());
                pill.setPillType(1);
                pill.setClassify(0);

                PillRecord2 pr = new PillRecord2(pill, currentCell.getNote().getDate());
                pr.setTaken(true);
                items.add(pr);
            }
        }
    }

    private void showPillTypeChooser() {
        PeriodPrefs.clearPillCount(this, 1);
        if (PeriodPrefs.isAlarmEnabled(this)) {
            final AlertDialog dialog = new DialogBuilder.AlertDialogBuilder(this).create();
            dialog.show();
            dialog.getWindow().setContentView(R.layout.npc_select_pill_type_dialog);
            RelativeLayout contraceptiveMedicine = (RelativeLayout) dialog.findViewById(R.id.contraceptive_medicine_layout);
            RelativeLayout otherMedicine = (RelativeLayout) dialog.findViewById(R.id.other_medicine_layout);
            contraceptiveMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    dialog.dismiss();
                    showPillSourceDialog();
                }
            });
            otherMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(NotePillActivity.this, adTag,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);
                    dialog.dismiss();
                    showAddPillDialog();
                }
            });
        } else {
            showAddPillDialog();
        }
    }

    @Override
    public void setPageName() {
        this.adTag = StringDecoder.decode("", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finishWithResult();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra(StringDecoder.decode("", ""), currentCell.getNote().getDate());
        result.putExtra(StringDecoder.decode("", ""), currentCell.getNote().getTakenJson());
        result.putExtra(StringDecoder.decode("", ""), currentCell.getNote().getNoteId());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmDeletePill(final Pill pill) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.delete_Meds, pill.getName()));
            builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PeriodPrefs.reminderStore.deletePill(NotePillActivity.this, pill.getId());
                    NotificationChannelManager.getInstance().deleteChannel(NotePillActivity.this, pill.getId() + 20000000 + "");
                    pills.remove(pill);
                    PeriodPrefs.reminderStore.savePills(NotePillActivity.this);
                    refreshPillList();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(NotePillActivity.this, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
    }

    private Pill createPill(int type) {
        Pill pill = new Pill();
        pill.setUid(PeriodPrefs.getUserId(this));
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setPillType(type);
        String extra = "";
        switch (type) {
            case 3:
                if (PeriodPrefs.getCycleCount(this) != 0) {
                    extra = " " + PeriodPrefs.getCycleCount(this);
                }
                pill.setName(getString(R.string.contracptive_pill) + extra);
                break;
            case 7:
                if (PeriodPrefs.getMinCycleCount(this) != 0) {
                    extra = " " + PeriodPrefs.getMinCycleCount(this);
                }
                pill.setName(getString(R.string.contracptive_patch) + extra);
                break;
            case 9:
                if (PeriodPrefs.getMaxCycleCount(this) != 0) {
                    extra = " " + PeriodPrefs.getMaxCycleCount(this);
                }
                pill.setName(getString(R.string.contracptive_injection) + extra);
                break;
            case 5:
                if (PeriodPrefs.getStartOffset(this) != 0) {
                    extra = " " + PeriodPrefs.getStartOffset(this);
                }
                pill.setName(getString(R.string.contracptive_vring) + extra);
                break;
        }
        pill.setId(PeriodPrefs.reminderStore.insertPill(this, pill));
        return pill;
    }

    private void showAddPillDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.npc_rename_dialog, null);
        final EditText input = (EditText) layout.findViewById(R.id.name);
        input.requestFocus();
        DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
        builder.setTitle(getString(R.string.add_pill_dialog_title));
        builder.setView(layout);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
                String pillName = input.getText().toString().trim() + "";
                if (pillName.equals("")) {
                    MessageHelper.showMessage(new WeakReference<>(NotePillActivity.this),
                            NotePillActivity.this.getString(R.string.please_input_pill_name),
                            StringDecoder.decode("", ""));
                    showAddPillDialog();
                    return;
                }
                for (int i = 0; i < pills.size(); i++) {
                    if (pills.get(i).getName().equals(pillName)) {
                        MessageHelper.showMessage(new WeakReference<>(NotePillActivity.this),
                                getString(R.string.has_exsit, pillName),
                                StringDecoder.decode("", ""));
                        return;
                    }
                }
                Pill pill = new Pill();
                pill.setUid(PeriodPrefs.getUserId(NotePillActivity.this));
                pill.setDate(System.currentTimeMillis());
                pill.setName(pillName);
                pill.setClassify(0);
                pill.setPillType(1);
                pill.setId(PeriodPrefs.reminderStore.insertPill(NotePillActivity.this, pill));
                pill.setStatus(0);
                pills.add(pill);
                PeriodPrefs.reminderStore.savePills(NotePillActivity.this);
                refreshPillList();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        builder.show();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    private void markAdPending() {
        boolean shouldShowAd =
                !EventTracker.getInstance().isSubscribed(this)
                        && !EventTracker.getInstance().isTrial(this)
                        && PeriodPrefs.reminderStore.getCount(this, -1) <= 1;
        if (shouldShowAd) {
            AppState.getInstance().pendingAdOnCreate = true;
        }
    }

    private void showSdcardTip(final PillRecord2 pillRecord2) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.on_sdcard_tip));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSetDaysActivity(pillRecord2, false);
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(NotePillActivity.this, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
    }

    private void showPillSourceDialog() {
        final AlertDialog dialog = new DialogBuilder.AlertDialogBuilder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.npc_select_pill_dialog);
        RelativeLayout pillLayout = (RelativeLayout) dialog.findViewById(R.id.pill_layout);
        RelativeLayout patchLayout = (RelativeLayout) dialog.findViewById(R.id.patch_layout);
        RelativeLayout injectionLayout = (RelativeLayout) dialog.findViewById(R.id.injection_layout);
        RelativeLayout vringLayout = (RelativeLayout) dialog.findViewById(R.id.vring_layout);
        pillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                Pill pill = createPill(3);
                PillRecord2 record = new PillRecord2(pill, currentCell.getNote().getDate());
                if (DeviceUtils.isOnExternalStorage(NotePillActivity.this)) {
                    showSdcardTip(record);
                } else {
                    openSetDaysActivity(record, true);
                }
            }
        });
        patchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                Pill pill = createPill(7);
                PillRecord2 record = new PillRecord2(pill, currentCell.getNote().getDate());
                if (DeviceUtils.isOnExternalStorage(NotePillActivity.this)) {
                    showSdcardTip(record);
                } else {
                    openSetDaysActivity(record, true);
                }
            }
        });
        injectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                Pill pill = createPill(9);
                PillRecord2 record = new PillRecord2(pill, currentCell.getNote().getDate());
                if (DeviceUtils.isOnExternalStorage(NotePillActivity.this)) {
                    showSdcardTip(record);
                } else {
                    openSetDaysActivity(record, true);
                }

            }
        });
        vringLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                Pill pill = createPill(5);
                PillRecord2 record = new PillRecord2(pill, currentCell.getNote().getDate());
                if (DeviceUtils.isOnExternalStorage(NotePillActivity.this)) {
                    showSdcardTip(record);
                } else {
                    openSetDaysActivity(record, true);
                }
            }
        });
    }

    private void refreshPillList() {
        buildItems();
        ArrayList<PillRecord2> birthControlItems = new ArrayList<PillRecord2>();
        ArrayList<PillRecord2> otherItems = new ArrayList<PillRecord2>();
        for (int i = 0; i < items.size(); i++) {
            PillRecord2 item = items.get(i);
            if (item.getPill().getClassify() == 1) {
                birthControlItems.add(item);
            } else {
                otherItems.add(item);
            }
        }

        final ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
        if (birthControlItems.size() != 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(StringDecoder.decode("", ""), 2);
            item.put(StringDecoder.decode("", ""), R.string.contraceptive_medicine);
            itemList.add(item);
            for (int i = 0; i < birthControlItems.size(); i++) {
                HashMap<String, Object> itemEntry = new HashMap<String, Object>();
                itemEntry.put(StringDecoder.decode("", ""), 3);
                itemEntry.put(StringDecoder.decode("", ""), birthControlItems.get(i));
                itemList.add(itemEntry);
            }
        }
        if (otherItems.size() != 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(StringDecoder.decode("", ""), 2);
            item.put(StringDecoder.decode("", ""), R.string.other_medicine);
            itemList.add(item);
            for (int i = 0; i < otherItems.size(); i++) {
                HashMap<String, Object> itemEntry = new HashMap<String, Object>();
                itemEntry.put(StringDecoder.decode("", ""), 3);
                itemEntry.put(StringDecoder.decode("", ""), otherItems.get(i));
                itemList.add(itemEntry);
            }
        }

        // footer row
        HashMap<String, Object> footerItem = new HashMap<String, Object>();
        footerItem.put(StringDecoder.decode("", ""), 4);
        itemList.add(footerItem);

        adapter = new PillAdapter(this, itemList, currentCell.getNote().getDate());
        adapter.setOnDeleteListener(new PillAdapter.OnDeleteListener() {
            @Override
            public void onDelete(PillRecord2 pill) {
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                confirmDeletePill(pill.getPill());
            }
        });
        adapter.setOnTakeListener(new PillAdapter.OnTakeListener() {
            @Override
            public void onTake(PillRecord2 pill, int position) {
                long periodStart = PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 7);
                if (!pill.isTaken() && pill.getDate() > periodStart) {
                    showFutureTakenDialog(currentCell.getNote().getDate());
                    return;
                }
                pill.setTaken(!pill.isTaken());

                saveRecord(pill.getPill().getId(), position, pill.isTaken(), pill.getDate());

                adapter.notifyDataSetChanged();
                if (pill.getDate() == currentCell.getNote().getDate()) {
                    updateNoteTakenPills(pill, currentCell);
                } else if (pill.getDate() == nextCell.getNote().getDate()){
                    updateNoteTakenPills(pill, nextCell);
                }
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), "", null);
            }
        });
        adapter.setOnSettingListener(new PillAdapter.OnSettingListener() {
            @Override
            public void onSetting(PillRecord2 pill) {
                EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                if (DeviceUtils.isOnExternalStorage(NotePillActivity.this)) {
                    showSdcardTip(pill);
                } else {
                    openSetDaysActivity(pill, false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void saveRecord(long pillId, int position, boolean isTaken, long cellDate) {
        PillRecord record = new PillRecord();
        record.setPillId(pillId);
        record.setStatus(position);
        record.setDate(cellDate);
        PillDataStore ps = new PillDataStore();
        if (isTaken) {
            ps.markTaken(this, record);
        } else {
            ps.unmarkTaken(this, record);
        }
    }

    private void updateNoteTakenPills(PillRecord2 currentPill, Cell cell) {
        if (!dataReady) return;
        String taken = cell.getNote().getTakenJson();
        JSONArray takenArray = new JSONArray();
        boolean needsCancelTimeTip = false;
        if (!taken.equals("")) {
            try {
                takenArray = new JSONArray(taken);
                for (int i = 0; i < takenArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) takenArray.get(i);
                    long id = jsonObject.getLong(StringDecoder.decode("", ""));
                    String name = jsonObject.getString(StringDecoder.decode("", ""));
                    if (id == currentPill.getPill().getId()) {
                        takenArray = removeJsonItem(takenArray, i);
                        break;
                    } else if (name.equals(currentPill.getPill().getName())) {
                        if (id != PeriodPrefs.reminderStore.getPill(this, id, false).getId()) {
                            takenArray = removeJsonItem(takenArray, i);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String takenPills = takenArray.toString().replace(StringDecoder.decode("", ""), "");
        if (currentPill.isTaken()) {
            try {
                JSONObject pillObj = new JSONObject();
                pillObj.put(StringDecoder.decode("", ""), currentPill.getPill().getId());
                pillObj.put(StringDecoder.decode("", ""), currentPill.getPill().getName());
                pillObj.put(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.formatDate(currentCell.getNote().getDate()));
                takenArray.put(pillObj);
                takenPills = takenArray.toString().replace(StringDecoder.decode("", ""), "");

                // a pill taken before its reminder time today
                if (currentPill.getPill().getPillType() == 3) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    c.set(Calendar.HOUR_OF_DAY, currentPill.getPill().getHour());
                    c.set(Calendar.MINUTE, currentPill.getPill().getMinute());
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    if (c.getTimeInMillis() >= System.currentTimeMillis()) {
                        needsCancelTimeTip = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        saveTakenState(needsCancelTimeTip, takenArray);

        cell.getNote().setTempJson("");
        cell.getNote().setTakenJson(takenPills);
        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, cell.getNote());
        ReminderAlarms.getInstance().recordToday(this, true);
    }

    private void saveTakenState(boolean isTaken, JSONArray taken) {
        String cellDate = PeriodPrefs.dateUtils.formatDate(currentCell.getNote().getDate());
        String current = PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
        if (cellDate.equals(current)) {
            if (isTaken) {
                EventTracker.getInstance().trackTakenPill(this);
            }
            if (taken.length() >= 0) {
                try {
                    JSONObject nicknameObj = new JSONObject();
                    nicknameObj.put(StringDecoder.decode("", ""), current);
                    nicknameObj.put(StringDecoder.decode("", ""), taken);
                    PeriodPrefs.setNickname(this, nicknameObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void showFutureTakenDialog(long dateTime) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.tip));
            AppConfig config = AppConfig.getInstance();
            String info = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + config.errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.future_taken_tip) + info));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(NotePillActivity.this, StringDecoder.decode("", ""), config.errorCode + "", PeriodPrefs.dateUtils.daysBetween(System.currentTimeMillis(), dateTime) + "", null);
        } catch (Exception e) {
            EventLogger.logError(NotePillActivity.this, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.getInstance().pendingAdOnCreate) {
            AppState.getInstance().pendingAdOnCreate = false;
            if (EventTracker.getInstance().isFirstLaunch(this)
                    && !EventTracker.getInstance().isSubscribed(this)
                    && NotificationGuideDialog.getInstance().shouldShowGuide(this)) {
                NotificationGuideDialog.getInstance().showWithListener(this, new NotificationGuideDialog.GuideListener() {
                    @Override
                    public void onResult(boolean notificationEnabled) {
                        if (notificationEnabled && adContainer != null) {
                            adContainer.removeAllViews();
                        }
                    }
                }, true);
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
                showBannerAd(true);
            }
        }

        if (AppState.getInstance().pendingAdOnResume) {
            AppState.getInstance().pendingAdOnResume = false;
            boolean isPro = EventTracker.getInstance().isSubscribed(this);
            showBannerAd(!isPro);
        }
        setContentView(R.layout.npc_activity_entry_medicine);
        dataReady = false;
        initViews();

        if (ConsentManager.getInstance().isRequired(this)) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
            ConsentManager.getInstance().requestConsent(this, new ConsentManager.ConsentListener() {
                @Override
                public void onConsent() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            loadCells();
            setupUi();
            dataReady = true;
        }
        SdkInitializer.init(this);
        TrackingInitializer.init(this);
    }

    public void initViews() {
        addButton = (FloatingActionButton) findViewById(R.id.add_layout);
        addButton.setBackgroundTintList(ThemeColors.getTintList(this));
        recyclerView = (RecyclerView) findViewById(R.id.pill_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    public void loadCells() {
        // navigated from alarm
        int pillId = this.getIntent().getIntExtra(EXTRA_PILL_ID, 0);

        currentCell = (Cell) getIntent().getSerializableExtra(EXTRA_CELL);
        if (currentCell == null) {
            currentCell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, PeriodPrefs.dateUtils.getToday());
        }
        nextCell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, PeriodPrefs.dateUtils.addDays(currentCell.getNote().getDate(), -1));

        pills = PeriodPrefs.reminderStore.loadPills(this, PeriodPrefs.getUserId(this));

        if (pillId < 0) {
            if (instance != null) {
                instance.finish();
                instance = null;
            }
            instance = this;
            showingAlarm = true;
            pillId = -pillId;
            final int pillIdFinal = pillId;

            NotificationManager nm = (NotificationManager) getSystemService(NotificationManager.class);
            nm.cancel(20000000 + pillId);

            Pill pill = PeriodPrefs.reminderStore.getPill(this, pillId, false);
            getString(R.string.taking_pill);
            StringBuilder sb = new StringBuilder();
            String posBtnText = getString(R.string.take_pill);
            switch (pill.getPillType()) {
                case 3:
                    posBtnText = getString(R.string.taking_pill);
                    PillBirthControl pb = new PillBirthControl(this, pill);
                    if (pb.isEverydayPill()) {
                        sb.append(getString(R.string.time_to_take, pill.getName()));
                    } else {
                        sb.append(pill.getName());
                        sb.append("\n");
                        sb.append(pill.describeFor(this, System.currentTimeMillis()));
                    }
                    break;
                case 7:
                    posBtnText = getString(R.string.apply_patch);
                    sb.append(pill.getName());
                    sb.append("\n");
                    sb.append(pill.describeFor(this, System.currentTimeMillis()));
                    break;
                case 5:
                    posBtnText = getString(R.string.insert_ring);
                    sb.append(pill.getName());
                    sb.append("\n");
                    sb.append(pill.describeFor(this, System.currentTimeMillis()));
                    break;
                case 9:
                    posBtnText = getString(R.string.take_injeciton);
                    sb.append(pill.getName());
                    sb.append("\n");
                    sb.append(pill.getDescribe());
                    break;
            }

            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(sb.toString());
            builder.setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < pills.size(); i++) {
                        Pill pill = pills.get(i);
                        if (pill.getId() == pillIdFinal) {
                            saveRecord(pill.getId(), 1, true, currentCell.getNote().getDate());
                            PillRecord2 record = new PillRecord2(pill, currentCell.getNote().getDate());
                            record.setTaken(true);
                            updateNoteTakenPills(record, currentCell);
                            refreshPillList();
                            EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                            break;
                        }
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent snoozeIntent = new Intent();
                    snoozeIntent.setPackage(getPackageName());
                    snoozeIntent.setAction(SnoozeReceiver.getAction());
                    snoozeIntent.putExtra(StringDecoder.decode("", ""), pillIdFinal + 20000000);
                    sendBroadcast(snoozeIntent);
                    EventLogger.logEventWithPackage(NotePillActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                }
            });
            builder.show();
        }
    }

    public void setupUi() {
        setPageTitle(getString(R.string.add_pill_title));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPillTypeChooser();
            }
        });
        refreshPillList();
        if (adPending && (NotificationGuideDialog.getInstance().shouldShowGuide(this))) {
            showBannerAd(false);
        }
    }

    private void showBannerAd(boolean isAdType) {
        adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        final View bannerView = LayoutInflater.from(this).inflate(R.layout.npc_banner_enable_reminder, null);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationGuideDialog.getInstance().showWithListener(NotePillActivity.this, new NotificationGuideDialog.GuideListener() {
                    @Override
                    public void onResult(boolean notificationEnabled) {
                        if (notificationEnabled && adContainer != null) {
                            adContainer.removeAllViews();
                        }
                    }
                }, isAdType);
                EventLogger.logEventWithPackage(NotePillActivity.this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
            }
        });
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(bannerView);
        EventLogger.logEventWithPackage(NotePillActivity.this, StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    } catch (Exception e) {
                        EventLogger.logError(NotePillActivity.this, StringDecoder.decode("", ""), 0, e, "");
                        e.printStackTrace();
                    }
                    loadCells();
                    setupUi();
                    dataReady = true;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        showingAlarm = false;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPillId != 0) {
            Pill pill = PeriodPrefs.reminderStore.getPill(this, pendingPillId, false);
            for (int i = 0; i < pills.size(); i++) {
                if (pills.get(i).getId() == pill.getId()) {
                    pills.remove(i);
                    pills.add(i, pill);
                    refreshPillList();
                    break;
                }
            }
            pendingPillId = 0;
        }

    }

    public void openSetDaysActivity(PillRecord2 pillRecord2, boolean promptReminder) {
        if (promptReminder) {
            markAdPending();
        }

        Intent intent = new Intent();
        pendingPillId = pillRecord2.getPill().getId();
        intent.putExtra(EXTRA_PILL_ID, pillRecord2.getPill().getId());
        intent.putExtra(EXTRA_SET_DAYS_MODE, 1);
        switch (pillRecord2.getPill().getPillType()) {
            case 3:
                intent.setClass(this, PillSetDaysActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                intent.putExtra(EXTRA_CELL, currentCell);
                intent.putExtra(StringDecoder.decode("", ""), promptReminder);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(this, VRingSetDaysActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                intent.putExtra(EXTRA_CELL, currentCell);
                intent.putExtra(StringDecoder.decode("", ""), promptReminder);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, PatchSetDaysActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                intent.putExtra(EXTRA_CELL, currentCell);
                intent.putExtra(StringDecoder.decode("", ""), promptReminder);
                startActivity(intent);
                break;
            case 9:
                intent.setClass(this, InjectionSetDaysActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                intent.putExtra(EXTRA_CELL, currentCell);
                intent.putExtra(StringDecoder.decode("", ""), promptReminder);
                startActivity(intent);
                break;
        }
        finish();
    }

    public JSONArray removeJsonItem(JSONArray array, int index) {
        JSONArray result = new JSONArray();
        if (index < 0) return result;
        if (index > array.length()) return result;
        for (int i = 0; i < index; i++) {
            try {
                result.put(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = index + 1; i < array.length(); i++) {
            try {
                result.put(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
