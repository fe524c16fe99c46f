/*
 * Lets the user pick a period start date from a wheel of day labels and then either saves a new
 * period or hands the date back through AppState. By default the wheel runs from 179 days before
 * tomorrow up to tomorrow. onCreate must call initViews, readIntentExtras and setupDatePicker in
 * that order, because the picker setup reads the views, maxDate and selectedDate that the first
 * two fill. Wheel index i means minDate plus i days, and saveAndFinish and the change listener
 * both use that rule to turn a wheel position back into a date. Days inside stored periods are
 * collected once into previousPeriodDays, which both tints wheel entries and explains the chosen
 * day under the date.
 */
package com.seltavio.periodtracker.period;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.core.PeriodPrefs;
import app.dialog.PeriodSaver;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.state.AppState;
import theme.ThemeColors;
import app.util.StringDecoder;
import analytics.EventTracker;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 选择经期开始日期。
 */
public class PeriodStartActivity extends BaseSettingActivity {

    private NumberPicker datePicker;

    private TextView startDateView;

    private TextView startDateTipView;

    private TextView periodStartTipView;

    // 显示的日期
    private String[] dateLabels;

    /**
     * First date on the wheel, at index 0. It stays 0 until setupDatePicker fills it, and that 0
     * is what makes the method fall back to a 180-day window.
     */
    private long minDate;

    /**
     * Last selectable date, set to the start of tomorrow in readIntentExtras.
     */
    private long maxDate;

    /**
     * Maps each day of a stored period to its place in it: 0..n-1 counted from the first day, and
     * -n for the day n days after the start.
     */
    private Map<Long, Integer> previousPeriodDays;

    /**
     * 0 means no date was passed in, and setupDatePicker then uses the start of today.
     */
    private long selectedDate = 0;

    /**
     * Wheel index to open on; it stays on the last entry when no label matches selectedDate.
     */
    private int selectedIndex = 0;

    /**
     * Intent extra key: true makes the screen change AppState.startTime instead of saving a new
     * period.
     */
    public static final String EXTRA_EDIT_MODE = StringDecoder.decode("", "");

    /**
     * Intent extra key for the preselected date in milliseconds, read only in edit mode.
     */
    public static final String EXTRA_SELECTED_DATE = StringDecoder.decode("", "");

    /**
     * Intent extra key for a string resource shown as the header tip; 0 keeps the default text.
     */
    public static final String EXTRA_TIP_RES_ID = StringDecoder.decode("", "");

    private boolean editMode = false;

    private int tipResId = 0;

    /**
     * Converts the wheel index back to a date as minDate plus index days. Outside edit mode the
     * screen closes with RESULT_OK only when PeriodSaver reports success, and otherwise stays
     * open. In edit mode the date goes into AppState.startTime and the screen closes without
     * setting a result. Notifications are switched on in every path, including a failed save.
     */
    private void saveAndFinish() {
        long date = PeriodPrefs.dateUtils.addDays(minDate, datePicker.getValue());
        if (!editMode) {
            PeriodSaver saver = new PeriodSaver();
            if (saver.save(PeriodStartActivity.this, date)) {
                EventLogger.logEventWithPackage(PeriodStartActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                setResult(RESULT_OK);
                PeriodStartActivity.this.finish();
            }
        } else {
            AppState.getInstance().startTime = date;
            PeriodStartActivity.this.finish();
        }
        PeriodPrefs.setNotificationEnabled(PeriodStartActivity.this, true);
    }

    /**
     * Walks PeriodPrefs.periodList and stops at the first period whose end (start plus its
     * absolute length in days) is before minDate, so later entries are never examined. Periods
     * starting after maxDate are skipped. For length 5 starting on D, D..D+4 map to 0..4 and D+5
     * maps to -5; length 0 maps only D, to 0. A day covered by two entries keeps the value from
     * the later one.
     */
    private Map<Long, Integer> buildPreviousPeriodDays() {
        Map<Long, Integer> result = new HashMap<Long, Integer>();
        if (PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0) {
            for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
                PeriodCompat period = PeriodPrefs.periodList.get(i);
                if (PeriodPrefs.dateUtils.addDays(period.getDate(), Math.abs(period.getPeriod(true))) < minDate) {
                    return result;
                }

                if (period.getDate() <= maxDate) {
                    int duration = Math.abs(period.getPeriod(true));
                    for (int j = 0; j <= duration; j++) {
                        if (j == duration) {
                            result.put(
                                    PeriodPrefs.dateUtils.addDays(period.getDate(), j),
                                    -j);
                        } else {
                            result.put(
                                    PeriodPrefs.dateUtils.addDays(period.getDate(), j),
                                    j);
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * Shows the full date with a note under it. On a stored period day the note names its place: 0
     * is the start, a negative value the end, and a positive day d reads as day d+1, so D+2 shows
     * day 3. Other days show a relative phrase in the default black.
     */
    private void updateStartDateText(long date) {
        if (previousPeriodDays.containsKey(date)) {
            startDateView.setTextColor(ThemeColors.getTextColor(this));
            startDateTipView.setTextColor(ThemeColors.getTextColor(this));
            int day = previousPeriodDays.get(date);
            if (day == 0) {
                startDateTipView.setText(R.string.previous_period_start);
            } else if (day < 0) {
                startDateTipView.setText(R.string.previous_period_end);
            } else {
                String message = getString(R.string.previous_period_day, day + 1);
                startDateTipView.setText(message);
            }
        } else {
            startDateView.setTextColor(getResources().getColor(R.color.black_87));
            startDateTipView.setTextColor(getResources().getColor(R.color.black_87));
            // Positive counts are past days: 1 reads as yesterday and 3 as 3 days ago. Tomorrow
            // gives -1 and reads as 1 day later.
            int days = PeriodPrefs.dateUtils.daysBetween(date, PeriodPrefs.dateUtils.getTodayStart());
            String dayUnit = LocaleHelper.getDayUnitText(Math.abs(days), this).toLowerCase();
            String tips = days == 0 ? getResources().getString(R.string.today)
                    : days == 1 ? getResources().getString(R.string.yesterday) :
                    days > 1 ? getResources().getString(R.string.days_ago, Math.abs(days), dayUnit)
                            : getResources().getString(R.string.days_later, Math.abs(days), dayUnit);
            startDateTipView.setText(tips);
        }
        startDateView.setText(PeriodPrefs.dateUtils.formatFullDate(this, date, locale));
    }

    @Override
    public void applyTitle() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_period_start);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Screens narrower than 480 px, or a false isWifiOnly, switch the inherited compactMode
        // on.
        if (width < 480 || !PeriodPrefs.isWifiOnly(this)) {
            compactMode = true;
        }

        // setupDatePicker reads the views and the extras loaded by the two calls before it, so
        // this order must be kept.
        initViews();
        readIntentExtras();
        setupDatePicker();
        EventTracker.getInstance().trackScreen(this, StringDecoder.decode("", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up closes without setting a result.
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                // Done saves through saveAndFinish, and any other item goes to the superclass.
                if (item.getItemId() == R.id.menu_done) {
                    saveAndFinish();
                } else {
                    return super.onOptionsItemSelected(item);
                }
            }
        }
        return true;
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        datePicker = (NumberPicker) findViewById(R.id.date_pick);
        startDateView = (TextView) findViewById(R.id.start_date);
        startDateTipView = (TextView) findViewById(R.id.start_date_tip);
        periodStartTipView = (TextView) findViewById(R.id.period_start_tip);
        startDateView.setTextColor(ThemeColors.getTextColor(this));
        startDateTipView.setTextColor(ThemeColors.getTextColor(this));
    }

    public void readIntentExtras() {
        // Tomorrow is the latest selectable day, so a start one day ahead can be entered.
        maxDate = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), 1);
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        tipResId = getIntent().getIntExtra(EXTRA_TIP_RES_ID, 0);
        if (editMode) {
            selectedDate = getIntent().getLongExtra(EXTRA_SELECTED_DATE, 0);
        }
    }

    /**
     * Builds the wheel. Labels are filled from oldest to newest, and when today's slot is reached
     * the slot before it is relabeled yesterday; that works because the earlier slot has already
     * been written. With the default window the indexes run 0..179, where 179 is tomorrow, 178
     * today and 177 yesterday.
     */
    public void setupDatePicker() {
        setTitleText(getString(R.string.add_period));
        if (tipResId != 0) {
            periodStartTipView.setText(tipResId);
        } else {
            periodStartTipView.setText(R.string.period_start_date);
        }

        int displayPreCount = 0;
        // minDate is still 0 on the first call, so the 180-day window is used then.
        if (minDate != 0 && minDate <= maxDate) {
            displayPreCount = PeriodPrefs.dateUtils.daysBetween(minDate, maxDate) + 1;
        } else {
            minDate = PeriodPrefs.dateUtils.addDays(maxDate, -179);
            displayPreCount = 180;
        }
        dateLabels = new String[displayPreCount];
        selectedIndex = dateLabels.length - 1;

        if (selectedDate == 0) {
            selectedDate = PeriodPrefs.dateUtils.getTodayStart();
        }

        previousPeriodDays = buildPreviousPeriodDays();
        Map<Integer, Integer> colorIndices = new HashMap<Integer, Integer>();

        for (int i = 0; i < displayPreCount; i++) {
            long date = PeriodPrefs.dateUtils.addDays(minDate, i);
            // If no slot equals selectedDate, the wheel opens on its last entry.
            if (selectedDate == date) {
                selectedIndex = i;
            }

            if (PeriodPrefs.dateUtils.getTodayStart() == date) {
                dateLabels[i] = getString(R.string.today);
                if (i > 0) {
                    dateLabels[i - 1] = getString(R.string.yesterday);
                }
            } else {
                dateLabels[i] = PeriodPrefs.dateUtils.formatMonthYear(this, PeriodPrefs.dateUtils.addDays(minDate, i), locale);
            }

            // Days inside stored periods get a highlight colour keyed by wheel index.
            if (previousPeriodDays.containsKey(date)) {
                colorIndices.put(i, 0xffe76972);
            }
        }
        datePicker.setDisplayedValues(dateLabels);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(dateLabels.length - 1);
        // No wrapping, so the wheel cannot jump from tomorrow to the oldest day.
        datePicker.setWrapSelectorWheel(false);
        datePicker.setColorIndices(colorIndices);
        datePicker.setValue(selectedIndex);
        // The opening date's text is filled once here, and the listener below keeps it in step
        // after each wheel change.
        updateStartDateText(selectedDate);

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateStartDateText(PeriodPrefs.dateUtils.addDays(minDate, newVal));
            }
        });
    }

}
