package com.seltavio.periodtracker;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.subnote.NoteTempActivity;
import com.seltavio.periodtracker.subnote.NoteWeightActivity;
import com.seltavio.periodtracker.view.SlidingTabLayout;
import com.seltavio.periodtracker.view.PCViewPager;

import app.log.EventLogger;
import app.log.PeriodCache;
import app.util.StringDecoder;
import app.util2.AppConfig;
import app.state.AppState;
import app.core.PeriodPrefs;
import app.core.SnackbarHelper;
import app.adapter.TabPagerAdapter;
import app.dialog.PeriodDatePickerDialog;
import app.dialog.PeriodUpdater;
import app.dialog.DuplicatePeriodDialog;
import app.dialog.PeriodConflictDialog;
import app.fragment.SymptomFragment;
import app.fragment.LogFragment;
import app.fragment.IntercourseFragment;
import app.fragment.WeightChartFragment;
import app.fragment.CycleChartFragment;
import app.fragment.TimelineFragment;
import app.fragment.PeriodHistoryFragment;
import analytics.EventTracker;
import theme.ThemeColors;
import launch.LaunchHelper;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class ReportActivity extends BaseSettingActivity {
    private TimelineFragment timelineFragment;
    public LogFragment legendFragment;
    private IntercourseFragment intercourseFragment;
    private WeightChartFragment weightFragment;
    private CycleChartFragment tempFragment;
    private SymptomFragment symptomFragment;
    public static final String EXTRA_PAGE = StringDecoder.decode("", "");
    public PeriodHistoryFragment fertileFragment;
    private final int defaultTab = 2;
    private static int intercourseTabIndex = 2;
    private static int weightTabIndex = 3;
    private static int tempTabIndex = 4;
    private static int symptomTabIndex = 5;
    public PCViewPager viewPager;
    private FloatingActionButton addButton;
    private SlidingTabLayout tabLayout;
    private SearchView searchView;
    private String searchQuery = "";

    public void bindViews(){
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab);
        addButton = findViewById(R.id.report_add_layout);
        addButton.setBackgroundTintList(ThemeColors.getTintList(this));
    }

    public void hideBannerAd(){
        adHidden = true;
        if (adContainer!=null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void setupPager(){
        timelineFragment = new TimelineFragment();
        legendFragment = new LogFragment();
        intercourseFragment = new IntercourseFragment();
        weightFragment = new WeightChartFragment();
        tempFragment = new CycleChartFragment();
        symptomFragment = new SymptomFragment();
        fertileFragment = new PeriodHistoryFragment();

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> items = new ArrayList<String>();

        fragments.add(timelineFragment);
        items.add(getString(R.string.time_line).toUpperCase());
        fragments.add(legendFragment);
        items.add(getString(R.string.legend_period).toUpperCase());

        String tab = PeriodPrefs.getEncryptedCode(this);
        StringTokenizer token = new StringTokenizer(tab, StringDecoder.decode("", ""));
        boolean hasIntercourse = PeriodPrefs.isRemindNextDay(ReportActivity.this);

        intercourseTabIndex = -1;
        weightTabIndex = -1;
        tempTabIndex = -1;
        symptomTabIndex = -1;
        boolean show = false;
        int count = 2;
        while (token.hasMoreElements()) {
            int index = Integer.valueOf(token.nextElement().toString());
            switch (index){
                case 2:
                    if (hasIntercourse) {
                        intercourseTabIndex = count;
                        fragments.add(intercourseFragment);
                        items.add(getString(R.string.notelist_intercourse).toUpperCase());
                    } else {
                        intercourseTabIndex = -1;
                    }
                    show = true;
                    break;
                case 3:
                    if (show && !hasIntercourse) {
                        weightTabIndex = count - 1;
                    } else {
                        weightTabIndex = count;
                    }
                    fragments.add(weightFragment);
                    items.add(getString(R.string.chart_weight_title).toUpperCase());
                    break;
                case 4:
                    if (show && !hasIntercourse) {
                        tempTabIndex = count - 1;
                    } else {
                        tempTabIndex = count;
                    }
                    fragments.add(tempFragment);
                    items.add(getString(R.string.chart_temp_title).toUpperCase());
                    break;
                case 5:
                    if (show  && !hasIntercourse) {
                        symptomTabIndex = count - 1;
                    } else {
                        symptomTabIndex = count;
                    }
                    fragments.add(symptomFragment);
                    items.add(getString(R.string.notelist_symptom).toUpperCase());
                    break;
                default:
                    break;
            }
            count++;
        }
        if (PeriodPrefs.isNotifyAllowed(this)) {
            fragments.add(fertileFragment);
            items.add(getString(R.string.legend_fertile).toUpperCase());
        }
        int position = getIntent().getIntExtra(EXTRA_PAGE, 1);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, items);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        if (position == 0){
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddNoteDialog();
                }
            });
        } else {
            addButton.setVisibility(View.GONE);
            if (position == tempTabIndex || position == weightTabIndex) {
                hideBannerAd();
            }
        }
    }

    public void setupTabs(){
        tabLayout.setBackgroundResource(ThemeColors.getTabBackground());
        tabLayout.setCustomTabView(R.layout.npc_custom_tab, 0);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                supportInvalidateOptionsMenu();
                if (arg0 == intercourseTabIndex) {
                    addButton.setVisibility(View.GONE);

                    RecyclerView.Adapter adapter = intercourseFragment.adapter;
                    if (intercourseFragment.adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showBannerAd();
                } else if (arg0 == 0) {
                    searchQuery = "";
                    timelineFragment.loadNotes(searchQuery);
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAddNoteDialog();
                        }
                    });
                    showBannerAd();
                } else if (arg0 == tempTabIndex || arg0 == weightTabIndex) {
                    hideBannerAd();
                    addButton.setVisibility(View.GONE);
                } else {
                    showBannerAd();
                    addButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                InputMethodManager inputManager = getSystemService(InputMethodManager.class);
                inputManager.hideSoftInputFromWindow(findViewById(R.id.edit_text).getWindowToken(), 0);
            }
        });
    }

    public void clearSearch(){
        if (searchView != null) {
            searchView.setQuery("", false);
            supportInvalidateOptionsMenu();
        }
    }

    public void showBannerAd(){
        adHidden = false;
        if (adContainer!=null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                viewPager.setCurrentItem(tempTabIndex);
                try {
                    tempFragment.setupChart();
                } catch (Exception e){
                }
                break;
            case 3:
                clearSearch();
                timelineFragment.loadNotes("");
                break;
            case 4:
                viewPager.setCurrentItem(1);
                legendFragment.loadData();
                break;
        }
    }

    @Override
    public void initEventPage() {
        eventPage = StringDecoder.decode("", "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_report);
        actionBar.setElevation(0.0f);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.widthPixels < 480) {
            adHidden = true;
        }
        bindViews();
        setupPager();
        setupTabs();
        EventTracker.getInstance().logEvent(this, StringDecoder.decode("", ""));
        LaunchHelper.onCreate(this);
        SessionHelper.onCreate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (viewPager != null){
            setToolbarTitle(getString(R.string.report_center_title));
            int index = viewPager.getCurrentItem();
            if (index == 1){
                if (!PeriodPrefs.isOvulationEnabled(this)) {
                    getMenuInflater().inflate(R.menu.npc_add, menu);
                }
            } else if (index == weightTabIndex || index == tempTabIndex) {
                getMenuInflater().inflate(R.menu.npc_add, menu);
            } else if (index == 0){
                getMenuInflater().inflate(R.menu.npc_search, menu);
                setupSearch(menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void setupSearch(Menu menu){
        try {
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
            searchView.setQueryHint(getString(R.string.searching));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                @Override
                public boolean onQueryTextChange(String newText) {
                    searchQuery = newText.trim();
                    timelineFragment.loadNotes(searchQuery);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    return false;
                }
            });
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        setToolbarTitle("");
                    } else {
                        setToolbarTitle(getString(R.string.report_center_title));
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
    }

    private void showAddNoteDialog(){
        EventLogger.logEventWithPackage(this, eventPage, StringDecoder.decode("", ""), "", null);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        PeriodDatePickerDialog datePicker = new PeriodDatePickerDialog(this,
                new PeriodDatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Intent intent = new Intent(ReportActivity.this, EntryActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.dateOf(year, monthOfYear, dayOfMonth));
                        intent.putExtra(StringDecoder.decode("", ""), 4);
                        startActivityForResult(intent, 3);
                    }
                }, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                0L, 0L, AppConfig.getInstance().cacheErrorCode);
        datePicker.setAllowFuture(true);
        datePicker.setTexts(getString(R.string.add_note_title), getString(R.string.ok), getString(R.string.cancel));
        datePicker.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finishWithTrack();
            return true;
        } else if (itemId == R.id.menu_add) {
            Cell cell;
            Calendar calendar = Calendar.getInstance();
            Long date = PeriodPrefs.dateUtils.dateOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            cell = PeriodPrefs.dateUtils.getCell(this, PeriodPrefs.periodStore, date);

            int index = viewPager.getCurrentItem();
            if (index == 1) {
                EventLogger.logEventWithPackage(this, eventPage, StringDecoder.decode("", ""), "", null);
                showPeriodStartPicker();
            } else if (index == weightTabIndex) {
                EventLogger.logEventWithPackage(this, eventPage, StringDecoder.decode("", ""), "", null);
                Intent intent;
                intent = new Intent(ReportActivity.this, NoteWeightActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), cell);
                intent.putExtra(StringDecoder.decode("", ""), 1);
                startActivity(intent);
                finish();
            } else  if (index == tempTabIndex) {
                EventLogger
                        .logEventWithPackage(
                                this,
                                eventPage,
                                StringDecoder.decode("", ""),
                                "", null);
                Intent intent;
                intent = new Intent(this, NoteTempActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), cell);
                startActivityForResult(intent, 2);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private PeriodDatePickerDialog.OnDateSelectedListener datePickerListener = new PeriodDatePickerDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            long date = PeriodPrefs.dateUtils.dateOf(year, monthOfYear, dayOfMonth);
            addPeriodOnDate(date);
        }
    };

    private void addPeriodOnDate(long date) {
        boolean needAdd = true;
        if (!PeriodPrefs.isOvulationEnabled(this) && PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0) {
            // 获取之前所在的经期数据
            PeriodCompat periodTmp = null;
            periodTmp = PeriodPrefs.dateUtils.findNearestPeriod(this, date);
            int diffDays = Integer.MAX_VALUE;
            if (periodTmp != null) {
                diffDays = PeriodPrefs.dateUtils.daysBetween(periodTmp.getStartDate(), date);
            }

            if (diffDays == 0) {
                return;
            } else if (Math.abs(diffDays) < 4) {
                AppState.getInstance().message = StringDecoder.decode("", "");
                PeriodUpdater updater = new PeriodUpdater();
                updater.shiftPeriod(this, periodTmp, diffDays, AppConfig.getInstance().authErrorCode);

                needAdd = false;
                legendFragment.loadData();
            }

            if (needAdd) {
                PeriodCompat nextPeriod = null;
                PeriodCompat lastPeriod = null;

                for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
                    PeriodCompat p = PeriodPrefs.periodList.get(i);
                    if (PeriodPrefs.dateUtils.truncateToDay(p.getStartDate()) < date) {
                        nextPeriod = p;
                        if (i != 0) {
                            lastPeriod = PeriodPrefs.periodList.get(i - 1);
                        }
                        break;
                    }
                }

                if (lastPeriod == null && PeriodPrefs.periodList.size() > 0) {
                    lastPeriod = PeriodPrefs.periodList.get(PeriodPrefs.periodList.size() - 1);
                    if (date >= lastPeriod.getStartDate()) {
                        lastPeriod = null;
                    }
                }

                if (nextPeriod != null) {
                    long endOfNext = PeriodPrefs.dateUtils.addDays(nextPeriod.getStartDate(), Math.abs(nextPeriod.getPeriodLength(true)));
                    if (date <= endOfNext) {
                        needAdd = false;
                        DuplicatePeriodDialog dialog = new DuplicatePeriodDialog();
                        dialog.showPeriodExistDialog(this, AppConfig.getInstance().authErrorCode, nextPeriod.getStartDate(), Math.abs(nextPeriod.getPeriodLength(true)), date);
                    } else if (date <= PeriodPrefs.dateUtils.addDays(endOfNext, 2)) {
                        PeriodPrefs.dateUtils.adjustPeriodForDate(this, PeriodPrefs.periodStore, date);
                        needAdd = false;
                        legendFragment.loadData();
                    } else {
                        if (PeriodCache.getInstance().isWithinPredictedWindow(nextPeriod.getStartDate(), date, Math.abs(nextPeriod.getPeriodLength(true)))) {
                            needAdd = false;
                            int diff = PeriodPrefs.dateUtils.daysBetween(nextPeriod.getStartDate(), date);
                            PeriodConflictDialog dialog = new PeriodConflictDialog();
                            dialog.show(this, AppConfig.getInstance().authErrorCode, nextPeriod.getStartDate(), Math.abs(nextPeriod.getPeriodLength(true)), diff, new PeriodConflictDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    PeriodCompat addPeriod = new PeriodCompat();
                                    addPeriod.setStartDate(date);
                                    AppState.getInstance().message = StringDecoder.decode("", "");
                                    if (PeriodPrefs.dateUtils.addPeriod(ReportActivity.this, PeriodPrefs.periodStore, addPeriod)) {
                                        legendFragment.loadData();
                                        SnackbarHelper updateUI = new SnackbarHelper();
                                        updateUI.setPeriod(addPeriod);
                                        updateUI.show(ReportActivity.this, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {
                                            @Override
                                            public void onAction() {
                                                legendFragment.loadData();
                                            }
                                        });
                                        EventTracker.getInstance().onPeriodAdded(ReportActivity.this, date, 0L);
                                    }
                                }
                            }, date);
                        }
                    }
                }
                if (needAdd && lastPeriod != null) {
                    if (PeriodCache.getInstance().isWithinPredictedWindow(date, lastPeriod.getStartDate(), PeriodPrefs.dateUtils.getDefaultPeriodLength(ReportActivity.this))) {
                        needAdd = false;
                        int diff = PeriodPrefs.dateUtils.daysBetween(date, lastPeriod.getStartDate());
                        PeriodConflictDialog dialog = new PeriodConflictDialog();
                        dialog.show(this, AppConfig.getInstance().authErrorCode, date, PeriodPrefs.dateUtils.getDefaultPeriodLength(ReportActivity.this), diff, new PeriodConflictDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PeriodCompat addPeriod = new PeriodCompat();
                                addPeriod.setStartDate(date);
                                AppState.getInstance().message = StringDecoder.decode("", "");
                                if (PeriodPrefs.dateUtils.addPeriod(ReportActivity.this, PeriodPrefs.periodStore, addPeriod)) {
                                    legendFragment.loadData();
                                    SnackbarHelper updateUI = new SnackbarHelper();
                                    updateUI.setPeriod(addPeriod);
                                    updateUI.show(ReportActivity.this, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {
                                        @Override
                                        public void onAction() {
                                            legendFragment.loadData();
                                        }
                                    });
                                    EventTracker.getInstance().onPeriodAdded(ReportActivity.this, date, 0L);
                                }
                            }
                        }, date);
                    }
                }
            }
        }
        if (needAdd) {
            PeriodCompat p = new PeriodCompat();
            p.setStartDate(date);
            AppState.getInstance().message = StringDecoder.decode("", "");
            boolean success = PeriodPrefs.dateUtils.addPeriod(this, PeriodPrefs.periodStore, p);
            if (success) {
                legendFragment.loadData();
                SnackbarHelper updateUI = new SnackbarHelper();
                updateUI.setPeriod(p);
                updateUI.show(this, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {
                    @Override
                    public void onAction() {
                        legendFragment.loadData();
                    }
                });
                EventTracker.getInstance().onPeriodAdded(this, date, 0L);
            }
        }
    }

    private void showPeriodStartPicker() {
        EventLogger.logEventWithPackage(this, eventPage, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        PeriodDatePickerDialog datePicker = new PeriodDatePickerDialog(this,
                datePickerListener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                0L, PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 1), AppConfig.getInstance().authErrorCode);
        datePicker.setTexts(getString(R.string.period_start_date), getString(R.string.main_period_start), getString(R.string.cancel));
        datePicker.setMode(7);
        datePicker.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTrack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithTrack() {
        EventTracker.getInstance().logEvent(this, StringDecoder.decode("", ""));
        finish();
    }

    public void setEventPage(String suffix) {
        eventPage = StringDecoder.decode("", "") + suffix;
    }

}
