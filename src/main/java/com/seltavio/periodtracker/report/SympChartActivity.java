package com.seltavio.periodtracker.report;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.ADRequestList;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.SympCompat;

import app.adapter.ReportCardAdapter2;
import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import app.log.AdFlags;
import app.log.CellBuilder;
import app.log.EventLogger;
import app.util.StringDecoder;

import ui.WindowStyler;
import startup.ActivityInitializer;
import model.AdError;
import model.AdInfo;
import xe.AdListFactory;
import adlistener.AdListener;

import adloader.BannerAdLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SympChartActivity extends BaseSettingActivity {
    public static final String symptomExtraKey = StringDecoder.decode("", "");

    private ArrayList<Integer> indexes;
    private RecyclerView recyclerView;
    private ReportCardAdapter2 adapter;
    private SympCompat sympCompat;
    private BannerAdLoader adHelper = null;

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_activity_symp_chart);

        initRecyclerView();
        loadSympData();
        setupAdapter();
        loadAds();
        WindowStyler.apply(this);
        ActivityInitializer.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void loadAds() {
        if (adHelper == null) {
            if (!PeriodPrefs.isSynced(this)) {
                EventLogger.logDetail(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ADRequestList adRequestList = new ADRequestList(new AdListener() {

                    @Override
                    public void onAdLoaded(Context context, View view, AdInfo ad) {
                        ErrorReporter.getInstance().logError(adTag, StringDecoder.decode("", ""));
                        EventLogger.logDetail(SympChartActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        if (adapter != null) {
                            adapter.setHeaderView(view);
                        }
                    }

                    @Override
                    public void onAdFailed(AdError adError) {
                        ErrorReporter.getInstance().logError(adTag, StringDecoder.decode("", "") + adError.toString());
                        EventLogger.logDetail(SympChartActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }

                    @Override
                    public void onAdClicked(Context context, AdInfo ad) {
                        ErrorReporter.getInstance().logError(adTag, StringDecoder.decode("", ""));
                        EventLogger.logDetail(SympChartActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    }
                });
                adRequestList.addAll(AdListFactory.getSymposiumAds(this, R.layout.ad_layout_card_main, AdFlags.buildHeaderText()));
                adHelper = new BannerAdLoader();
                adHelper.load(this, adRequestList);
            }
        }
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    public void loadSympData() {
        sympCompat = (SympCompat) getIntent().getSerializableExtra(symptomExtraKey);

        // load start and end date first
        indexes = new ArrayList<>();
        indexes.add(0);
        indexes.add(1);
        Calendar c = Calendar.getInstance();
        switch (PeriodPrefs.periodList.size()) {
            case 0:
                long today = PeriodPrefs.dateUtils.getToday();
                sympCompat.setCurrentEnd(today);
                c.setTimeInMillis(today);
                c.add(Calendar.DAY_OF_MONTH, -29);
                long currentStart = c.getTimeInMillis();
                sympCompat.setCurrentStart(currentStart);
                c.setTimeInMillis(currentStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                long preEnd = c.getTimeInMillis();
                sympCompat.setPreEnd(preEnd);
                c.add(Calendar.DAY_OF_MONTH, -29);
                long preStart = c.getTimeInMillis();
                sympCompat.setPreStart(preStart);

                c.setTimeInMillis(preStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                long preEnd2 = c.getTimeInMillis();
                sympCompat.setPre2End(preEnd2);
                c.add(Calendar.DAY_OF_MONTH, -29);
                long preStart2 = c.getTimeInMillis();
                sympCompat.setPre2Start(preStart2);

                LinkedHashMap<String, NoteCompat> currentNotes = PeriodPrefs.periodStore.getNotes(this,
                        currentStart, today);
                LinkedHashMap<String, NoteCompat> preNotes = PeriodPrefs.periodStore.getNotes(this,
                        preStart, preEnd);
                LinkedHashMap<String, NoteCompat> pre2Notes = PeriodPrefs.periodStore.getNotes(this,
                        preStart2, preEnd2);
                sympCompat.setCurrentSymptomDays(PeriodPrefs.periodStore.findSymptomDays(currentNotes, sympCompat.getSymptomType(), currentStart));
                sympCompat.setPreSymptomDays(PeriodPrefs.periodStore.findSymptomDays(preNotes, sympCompat.getSymptomType(), preStart));
                sympCompat.setPre2SymptomDays(PeriodPrefs.periodStore.findSymptomDays(pre2Notes, sympCompat.getSymptomType(), preStart2));
                break;
            case 1:
                PeriodCompat currentPeriod = PeriodPrefs.periodList.get(0);
                long currentEnd = PeriodPrefs.dateUtils.addDays(currentPeriod.getStartDate(), currentPeriod.getPeriodLength() - 1);
                sympCompat.setCurrentEnd(currentEnd);

                currentStart = currentPeriod.getStartDate();
                sympCompat.setCurrentStart(currentStart);
                c.setTimeInMillis(currentStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd = c.getTimeInMillis();
                sympCompat.setPreEnd(preEnd);

                c.add(Calendar.DAY_OF_MONTH, -29);
                preStart = c.getTimeInMillis();
                sympCompat.setPreStart(preStart);

                c.setTimeInMillis(preStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd2 = c.getTimeInMillis();
                sympCompat.setPre2End(preEnd2);

                c.add(Calendar.DAY_OF_MONTH, -29);
                preStart2 = c.getTimeInMillis();
                sympCompat.setPre2Start(preStart2);

                currentNotes = PeriodPrefs.periodStore.getNotes(this, currentStart, currentEnd);
                preNotes = PeriodPrefs.periodStore.getNotes(this, preStart, preEnd);
                pre2Notes = PeriodPrefs.periodStore.getNotes(this, preStart2, preEnd2);
                sympCompat.setCurrentSymptomDays(PeriodPrefs.periodStore.findSymptomDays(currentNotes, sympCompat.getSymptomType(), currentStart));
                sympCompat.setPreSymptomDays(PeriodPrefs.periodStore.findSymptomDays(preNotes, sympCompat.getSymptomType(), preStart));
                sympCompat.setPre2SymptomDays(PeriodPrefs.periodStore.findSymptomDays(pre2Notes, sympCompat.getSymptomType(), preStart2));

                CellBuilder cellBuilder = new CellBuilder();
                HashMap<String, Cell> cellHashMap = cellBuilder.buildCells(this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, preStart2, currentEnd);
                LinkedHashMap<Integer, Integer> currentDays = new LinkedHashMap<>();

                // day index -> 1 for a recorded period day, 2 for a fertile or ovulation day
                for (String key : cellHashMap.keySet()) {
                    Cell cell = cellHashMap.get(key);
                    long cellTime = cell.getNote().getDate();
                    if (cell.isMensesDay() && !cell.isPrediction() && cellTime <= currentEnd && cellTime >= currentStart) {
                        currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 1);
                    }

                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()
                            && cellTime <= currentEnd && cellTime >= currentStart) {
                        currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 2);
                    }
                }

                sympCompat.setCurrentDayTypes(currentDays);
                break;
            case 2:
                currentPeriod = PeriodPrefs.periodList.get(0);
                currentEnd = PeriodPrefs.dateUtils.addDays(currentPeriod.getStartDate(), currentPeriod.getPeriodLength() - 1);
                sympCompat.setCurrentEnd(currentEnd);

                currentStart = currentPeriod.getStartDate();
                sympCompat.setCurrentStart(currentStart);
                c.setTimeInMillis(currentStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd = c.getTimeInMillis();
                sympCompat.setPreEnd(preEnd);

                preStart = PeriodPrefs.periodList.get(1).getStartDate();
                sympCompat.setPreStart(preStart);

                c.setTimeInMillis(preStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd2 = c.getTimeInMillis();
                sympCompat.setPre2End(preEnd2);

                c.add(Calendar.DAY_OF_MONTH, -29);
                preStart2 = c.getTimeInMillis();
                sympCompat.setPre2Start(preStart2);

                currentNotes = PeriodPrefs.periodStore.getNotes(this, currentStart, currentEnd);
                preNotes = PeriodPrefs.periodStore.getNotes(this, preStart, preEnd);
                pre2Notes = PeriodPrefs.periodStore.getNotes(this, preStart2, preEnd2);
                sympCompat.setCurrentSymptomDays(PeriodPrefs.periodStore.findSymptomDays(currentNotes, sympCompat.getSymptomType(), currentStart));
                sympCompat.setPreSymptomDays(PeriodPrefs.periodStore.findSymptomDays(preNotes, sympCompat.getSymptomType(), preStart));
                sympCompat.setPre2SymptomDays(PeriodPrefs.periodStore.findSymptomDays(pre2Notes, sympCompat.getSymptomType(), preStart2));

                cellBuilder = new CellBuilder();
                cellHashMap = cellBuilder.buildCells(this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, preStart2, currentEnd);
                currentDays = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> preDays = new LinkedHashMap<>();

                for (String key : cellHashMap.keySet()) {
                    Cell cell = cellHashMap.get(key);
                    long cellTime = cell.getNote().getDate();
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (cellTime <= currentEnd && cellTime >= currentStart) {
                            currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 1);
                        } else if (cellTime < currentStart && cellTime >= preStart) {
                            preDays.put(PeriodPrefs.dateUtils.daysBetween(preStart, cellTime), 1);
                        }
                    }

                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()) {
                        if (cellTime <= currentEnd && cellTime >= currentStart) {
                            currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 2);
                        } else if (cellTime < currentStart && cellTime >= preStart) {
                            preDays.put(PeriodPrefs.dateUtils.daysBetween(preStart, cellTime), 2);
                        }
                    }
                }

                sympCompat.setCurrentDayTypes(currentDays);
                sympCompat.setPreDayTypes(preDays);
                break;
            default:
                currentPeriod = PeriodPrefs.periodList.get(0);
                currentEnd = PeriodPrefs.dateUtils.addDays(currentPeriod.getStartDate(), currentPeriod.getPeriodLength() - 1);
                sympCompat.setCurrentEnd(currentEnd);

                currentStart = currentPeriod.getStartDate();
                sympCompat.setCurrentStart(currentStart);
                c.setTimeInMillis(currentStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd = c.getTimeInMillis();
                sympCompat.setPreEnd(preEnd);

                preStart = PeriodPrefs.periodList.get(1).getStartDate();
                sympCompat.setPreStart(preStart);

                c.setTimeInMillis(preStart);
                c.add(Calendar.DAY_OF_MONTH, -1);
                preEnd2 = c.getTimeInMillis();
                sympCompat.setPre2End(preEnd2);

                preStart2 = PeriodPrefs.periodList.get(2).getStartDate();
                sympCompat.setPre2Start(preStart2);

                currentNotes = PeriodPrefs.periodStore.getNotes(this, currentStart, currentEnd);
                preNotes = PeriodPrefs.periodStore.getNotes(this, preStart, preEnd);
                pre2Notes = PeriodPrefs.periodStore.getNotes(this, preStart2, preEnd2);
                sympCompat.setCurrentSymptomDays(PeriodPrefs.periodStore.findSymptomDays(currentNotes, sympCompat.getSymptomType(), currentStart));
                sympCompat.setPreSymptomDays(PeriodPrefs.periodStore.findSymptomDays(preNotes, sympCompat.getSymptomType(), preStart));
                sympCompat.setPre2SymptomDays(PeriodPrefs.periodStore.findSymptomDays(pre2Notes, sympCompat.getSymptomType(), preStart2));

                cellBuilder = new CellBuilder();
                cellHashMap = cellBuilder.buildCells(this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, preStart2, currentEnd);
                currentDays = new LinkedHashMap<>();
                preDays = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> pre2Days = new LinkedHashMap<>();

                for (String key : cellHashMap.keySet()) {
                    Cell cell = cellHashMap.get(key);
                    long cellTime = cell.getNote().getDate();
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (cellTime <= currentEnd && cellTime >= currentStart) {
                            currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 1);
                        } else if (cellTime < currentStart && cellTime >= preStart) {
                            preDays.put(PeriodPrefs.dateUtils.daysBetween(preStart, cellTime), 1);
                        } else if (cellTime < preStart && cellTime >= preStart2) {
                            pre2Days.put(PeriodPrefs.dateUtils.daysBetween(preStart2, cellTime), 1);
                        }
                    }

                    if ((cell.isFertile() || cell.isOvulation()) && !cell.isPrediction()) {
                        if (cellTime <= currentEnd && cellTime >= currentStart) {
                            currentDays.put(PeriodPrefs.dateUtils.daysBetween(currentStart, cellTime), 2);
                        } else if (cellTime < currentStart && cellTime >= preStart) {
                            preDays.put(PeriodPrefs.dateUtils.daysBetween(preStart, cellTime), 2);
                        } else if (cellTime < preStart && cellTime >= preStart2) {
                            pre2Days.put(PeriodPrefs.dateUtils.daysBetween(preStart2, cellTime), 2);
                        }
                    }
                }

                sympCompat.setCurrentDayTypes(currentDays);
                sympCompat.setPreDayTypes(preDays);
                sympCompat.setPre2DayTypes(pre2Days);
                break;
        }
    }

    public void setupAdapter() {
        setTitleText(sympCompat.getName());
        adapter = new ReportCardAdapter2(this, indexes, sympCompat);
        recyclerView.setAdapter(adapter);
    }

    private void exit() {
        finish();
    }
}
