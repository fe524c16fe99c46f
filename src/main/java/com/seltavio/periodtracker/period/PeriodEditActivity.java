/*
 * Lets the user edit the start and end dates of a menstrual period and saves the result into the
 * shared period store. onCreate runs bindViews, initData and setupViews in that order. initData
 * picks the dates from the intent's edit mode and the shared periodList. setupViews shows the
 * labels, opens the end side, then builds two horizontal day lists whose centred item becomes the
 * chosen start or end date while the user scrolls. The Done item calls saveEdit, which either
 * changes the store through dateUtils and finishes with RESULT_OK, or shows a duplicate or
 * conflict dialog whose confirm callback does the store work and finishes.
 */
package com.seltavio.periodtracker.period;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.PeriodCache;

import java.util.ArrayList;

import theme.ThemeColors;
import app.state.AppState;
import app.util2.AppConfig;
import app.util.StringDecoder;
import app.adapter.PeriodEditAdapter;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.dialog.DuplicatePeriodDialog;
import app.dialog.PeriodConflictDialog;
import analytics.EventTracker;

import static app.core.PeriodPrefs.dateUtils;
import static app.core.PeriodPrefs.periodList;
import static app.core.PeriodPrefs.periodStore;

/**
 * The code treats the static periodList as newest first. Index 0 is the latest period, index 1 is
 * the one before it, and for an entry at pos the later entry is at pos - 1. All reads and writes
 * go through the static dateUtils and periodStore from PeriodPrefs, so this screen shares that
 * state with the rest of the app.
 */
public class PeriodEditActivity extends BaseSettingActivity {
    /**
     * Intent key for the edit mode, read as an int with default 0. The code handles modes 0, 1 and
     * 2, and mode 2 is the only one that also reads EXTRA_PERIOD_DATE.
     */
    public static final String EXTRA_EDIT_MODE = StringDecoder.decode("", "");
    /**
     * Intent key for the picked day, read as a long only in mode 2. When the extra is absent, the
     * start of today is used.
     */
    public static final String EXTRA_PERIOD_DATE = StringDecoder.decode("", "");
    /**
     * Side opened first by setupViews: 1 is the end-date list, 0 the start-date list.
     */
    private final int defaultSide = 1;
    /**
     * Start of the edited range as the long day values that dateUtils produces. Scrolling the
     * start list changes it, and updateDates can also move endDate when this changes.
     */
    private long startDate = 0;
    /**
     * End of the edited range. The shown menses length is daysBetween(startDate, endDate) + 1.
     */
    private long endDate = 0;
    /**
     * Day handed in for mode 2. In the other modes it stays 0, so the "pickedDate >= latest start
     * + cycle length" tests in saveEdit and switchSide come out false there.
     */
    private long pickedDate = 0;
    /**
     * Only chooses which of two event names the save path logs.
     */
    private boolean isStartSelected = true;
    /**
     * Period whose original start updateDates measures against. In mode 2 it is the period holding
     * the picked day, or the latest period when no period holds it.
     */
    private PeriodCompat currentPeriod;
    private TextView startTip;
    private TextView startDateText;
    private TextView endTip;
    private TextView endDateText;
    private TextView mensesDateText;
    private TextView mensesLengthTip;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private RelativeLayout startListLayout;
    private RecyclerView startDateList;
    private ImageView startDateArrow;
    private PeriodEditAdapter startAdapter;
    private RelativeLayout endListLayout;
    private RecyclerView endDateList;
    private ImageView endDateArrow;
    private PeriodEditAdapter endAdapter;
    /**
     * 0, 1 or 2 from the intent. It picks the initial dates, the title, the start-list boundaries
     * and whether saveEdit creates a new period.
     */
    private int editMode;
    private TextView deleteText;
    private TextView deleteScrollText;
    private CardView card;
    /**
     * Side that updateDates writes to: 0 for start, 1 for end. switchSide sets it.
     */
    private int selectedSide;
    private ImageView mensesLengthInfo;
    // Date range boundaries
    private long startListStart;
    /**
     * Earliest day the start list offers. switchSide recomputes it on every call and resets it to
     * 0 when no earlier period qualifies.
     */
    private long startListAnchor;
    /**
     * Last day the start list offers. switchSide sets it to tomorrow.
     */
    private long startListLimit;
    /**
     * Day shown at adapter position 0 of the end list. It lies (visibleItemCount - 1) / 2 days
     * before endListAnchor, so the anchor can sit in the centre slot.
     */
    private long endListStart;
    /**
     * Earliest day the end list offers. switchSide sets it to startDate, so an end before the
     * start cannot be centred.
     */
    private long endListAnchor;
    /**
     * Last day the end list offers: today plus 7 days when any period exists.
     */
    private long endListLimit;
    // Computed in initData() — visible item count depends on screen width
    private int visibleItemCount;
    /**
     * Pixel width of one day item. Scroll offsets are converted to whole days by dividing or
     * multiplying by it, so it must match the width the adapters actually draw.
     */
    private int itemWidth;
    /**
     * Main-thread handler that shrinks the menses-length tip to 20sp once it has been laid out and
     * turns out to wrap.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted 200 ms after the length info icon is shown, which gives the tip
            // time to be measured so getLineCount reflects its real wrapping.
            if (msg.what == 1) {
                if (mensesLengthTip.getLineCount() > 1) {
                    mensesLengthTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        }
    };

    /**
     * Shows a confirmation dialog before deleting the selected period.
     *
     * Deletes the first period in the period list, closes the activity,
     * and logs the deletion event.
     */
    private void showDeleteDialog() {
        // BadTokenException is thrown when the window the dialog attaches to is gone, for example
        // while the activity is finishing. Catching it skips the dialog instead of crashing.
        try {
            AlertDialog.Builder alert = new DialogBuilder.Builder(PeriodEditActivity.this);
            alert.setMessage(getString(R.string.delete_period_tip));
            alert.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Delete this period
                    ArrayList<PeriodCompat> periods = periodList;
                    // With no periods there is nothing to delete, and the dialog simply closes
                    // without finishing the screen.
                    if (periods != null && periods.size() > 0) {
                        // The start is read before deletion so the tracker still gets the removed
                        // period's start afterwards.
                        long periodStart = periodList.get(0).getStartDate();
                        boolean del = dateUtils.deletePeriod(PeriodEditActivity.this, periodStore, periodList.get(0));
                        // The screen returns RESULT_OK and closes even when deletePeriod reports
                        // failure. Only the tracking and logging below depend on success.
                        setResult(Activity.RESULT_OK);
                        finish();
                        if (del) {
                            EventTracker.getInstance().onPeriodDeleted(PeriodEditActivity.this, periodStart);
                            // Logs the deletion under the screen tag set in setAnalyticsScreen.
                            EventLogger.logEventWithPackage(PeriodEditActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                        }
                    }

                }
            });
            // Cancel only dismisses the dialog and leaves the data unchanged.
            alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a tip dialog explaining how to edit period dates.
     *
     * The button turns the tip off.
     */
    private void showEditTipDialog() {
        // Same BadTokenException guard as the delete dialog.
        try {
            AlertDialog.Builder alert = new DialogBuilder.Builder(PeriodEditActivity.this);
            alert.setTitle(R.string.tip);
            alert.setMessage(getString(R.string.edit_period_tip1));
            alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only this button clears the reminder. Closing the dialog by back or an
                    // outside tap does not run a negative-button listener, so the reminder stays
                    // on.
                    PeriodPrefs.setRemindEditPeriod(PeriodEditActivity.this, false);
                }
            });
            alert.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the start-date and end-date RecyclerView adapters and positions
     * each list so the currently edited date appears in the visual centre.
     */
    private void setupDateLists() {
        // Start date adapter - centered on current start
        startListStart = dateUtils.addDays(startListAnchor, -(visibleItemCount - 1) / 2);
        // Adapter index of the current start day, counted from startListStart. For example, with 9
        // visible items, anchor day A and startDate A+6, startListStart is A-4 and startCenter is
        // 10.
        int startCenter = dateUtils.daysBetween(startListStart, startDate);
        // One item per day from anchor to limit, plus (visibleItemCount - 1) / 2 blank slots on
        // each side. With 9 visible and a 20-day span this gives 4 + 21 + 4 = 29 items, so both
        // the first and last real day can reach the centre.
        int startItemCount = dateUtils.daysBetween(startListAnchor, startListLimit) + visibleItemCount;
        startAdapter = new PeriodEditAdapter(PeriodEditActivity.this, startListStart, startCenter,
                                             itemWidth, startDate, endDate, startListAnchor, startListLimit,
                                             startItemCount);
        startDateList.setAdapter(startAdapter);
        // Makes the first visible item sit (visibleItemCount - 1) / 2 positions before
        // startCenter. In the example above it scrolls to 6, so items 6 to 14 are visible and day
        // index 10 is centred.
        startDateList.scrollToPosition(startCenter - (visibleItemCount - 1) / 2);
        startAdapter.setOnDateClickListener(new PeriodEditAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                // The tag of the child at the middle slot is taken as its adapter position.
                // Scrolling by the position difference times itemWidth brings the tapped day to
                // the centre, and the scroll listener then commits it as the new start.
                int selected = (Integer) startDateList.getChildAt((visibleItemCount - 1) / 2).getTag();
                startDateList.smoothScrollBy((position - selected) * itemWidth, 0);
            }
        });
        // End date adapter - centered on current end
        endListStart = dateUtils.addDays(endListAnchor, -(visibleItemCount - 1) / 2);
        // Same centring as the start list, with endListStart and endDate.
        int endCenter = dateUtils.daysBetween(endListStart, endDate);
        // Item count for the end list: days from endListAnchor to endListLimit plus the padding
        // slots.
        int endItemCount = dateUtils.daysBetween(endListAnchor, endListLimit) + visibleItemCount;
        endAdapter = new PeriodEditAdapter(PeriodEditActivity.this, endListStart, endCenter,
                                           itemWidth, startDate, endDate, endListAnchor, endListLimit,
                                           endItemCount);
        endDateList.setAdapter(endAdapter);
        // Brings endDate to the middle visible slot.
        endDateList.scrollToPosition(endCenter - (visibleItemCount - 1) / 2);
        endAdapter.setOnDateClickListener(new PeriodEditAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                // A tapped end day is scrolled to the centre and committed by the end list's
                // scroll listener.
                int selected = (Integer) endDateList.getChildAt((visibleItemCount - 1) / 2).getTag();
                endDateList.smoothScrollBy((position - selected) * itemWidth, 0);
            }
        });
    }

    /**
     * Shows an informational dialog explaining the menses length.
     *
     * Displayed when the user taps the info icon after selecting a period of
     * 10 or more days.
     *
     * @param length total menses length in days (start + end inclusive)
     */
    private void showMensesLengthTip(int length) {
        // Same BadTokenException guard as the other dialogs. The OK button has no action beyond
        // dismissing.
        try {
            AlertDialog.Builder alert = new DialogBuilder.Builder(PeriodEditActivity.this);
            // The day count is passed as a format argument of the localized string.
            alert.setMessage(getString(R.string.period_edit_menses_tip, length));
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.create();
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates and persists the selected period date range.
     *
     * <p>If the new start is close to the nearest period, that period is shifted.
     * Otherwise neighbouring periods are checked and a conflict dialog may be
     * shown; if none is needed, the period is saved directly.</p>
     */
    private void saveEdit() {
        // Becomes false once a branch has either saved and finished or shown a dialog, so the
        // later branches are skipped.
        boolean needSave = true;
        // The shift branch runs only while the ovulation setting is off, and not when mode 2
        // picked a day at or after the latest start plus its cycle length. For example, with a
        // latest start on day 0 and a cycle of 28, pickedDate day 27 enters and day 28 does not.
        if ((editMode != 2 || pickedDate < dateUtils.addDays(periodList.get(0).getStartDate(),
                periodList.get(0).getCycleLength())) && !PeriodPrefs.isOvulationEnabled(this)) {
            if (periodList != null && periodList.size() > 0) {
                // Nearest stored period to the new start. Its old end is computed before its
                // length is changed, so the tracker below receives the original bounds.
                PeriodCompat p = dateUtils.findNearestPeriod(this, startDate);
                long periodStart = p.getStartDate();
                long periodEnd = dateUtils.addDays(periodStart, Math.abs(p.getPeriod(true)));
                // The length is set before the 4-day test, so the object carries the new length
                // even when the test fails and the later branches run.
                p.setPeriodLength(dateUtils.daysBetween(startDate, endDate));
                // Signed day offset from the nearest period's start to the new start. For example,
                // a start on day 10 and a new start on day 12 give 2 and a shift; a new start on
                // day 15 gives 5 and falls through.
                int diffDays = dateUtils.daysBetween(p.getStartDate(), startDate);
                if (Math.abs(diffDays) < 4) {
                    // New start is within 4 days of the nearest period: shift that period
                    AppState.getInstance().message = StringDecoder.decode("", "");
                    // The period is removed, moved by diffDays (which lands on startDate) and
                    // added again, instead of being changed in place.
                    boolean del = dateUtils.deletePeriod(this, periodStore, p);
                    if (del) {
                        p.setDate(dateUtils.addDays(p.getStartDate(), diffDays));
                        int length = p.getPeriod(true);
                        boolean add = dateUtils.addPeriod(this, periodStore, p);

                        // The end is applied only when the re-add succeeded and the period's
                        // length is not negative. The end passed on is the start plus the length
                        // that was just set.
                        if (add && length >= 0) {
                            long end = dateUtils.addDays(p.getStartDate(), length);
                            dateUtils.adjustPeriodForDate(this, periodStore, end);
                            EventTracker.getInstance().onPeriodShifted(this, periodStart, periodEnd,
                                    p.getStartDate(), end);
                        }
                    }
                    // The screen closes with RESULT_OK even if the delete or add failed.
                    setResult(Activity.RESULT_OK);
                    finish();

                    needSave = false;
                }
            }
        }
        // Looks for overlap with neighbouring periods before any fallback save.
        if (needSave) {
            // Find the latest period starting before the new start date and the one after it
            PeriodCompat addPeroid = null;
            PeriodCompat nextPeriod = null;
            int pos = 0;
            // Scans newest first and stops at the first period starting before the new start. That
            // period is the one the new range would follow, and the entry before it in the list is
            // the next later one.
            for (; pos < periodList.size(); ++pos) {
                PeriodCompat period = periodList.get(pos);
                // The stored start is cut to its day before comparison, so a start on the same day
                // as startDate does not count as earlier.
                if (dateUtils.truncateToDay(period.getStartDate()) < startDate) {
                    addPeroid = periodList.get(pos);
                    PeriodCompat nextPredict = periodList.get(0);
                    // A new start at or beyond the latest start plus its cycle length is not
                    // checked against the earlier period. For example, with a latest start on day
                    // 0 and a cycle of 28, startDate day 28 clears addPeroid.
                    if (startDate >= dateUtils.addDays(nextPredict.getStartDate(), nextPredict.getCycleLength())) {
                        addPeroid = null;
                    }
                    // nextPeriod stays null when the match is the newest entry.
                    if (pos != 0) {
                        nextPeriod = periodList.get(pos - 1);
                    }
                    break;
                }
            }
            if (addPeroid != null) {
                // End of the earlier period as start plus the absolute stored length.
                long end = dateUtils.addDays(addPeroid.getStartDate(), Math.abs(addPeroid.getPeriod(true)));
                // For example, with an earlier period starting on day 10 with length 4, its end is
                // day 14. A start up to day 14 gets the duplicate dialog, days 15 and 16 go to the
                // last branch, and day 17 or later goes to the window check.
                if (startDate <= end) {
                    // New start date falls within an existing period
                    DuplicatePeriodDialog dialog = new DuplicatePeriodDialog();
                    // Shows which existing period the new start falls into. Nothing is saved and
                    // the screen stays open.
                    dialog.showPeriodExistDialog(this, AppConfig.getInstance().networkErrorCode,
                                                addPeroid.getStartDate(), Math.abs(addPeroid.getPeriod(true)),
                                                startDate);
                    needSave = false;
                } else if (startDate > dateUtils.addDays(end, 2)) {
                    // The conflict dialog appears only when PeriodCache reports the new start
                    // inside its window for the earlier period. Otherwise needSave stays true and
                    // the later checks run.
                    if (PeriodCache.getInstance().isWithinPredictedWindow(addPeroid.getStartDate(), startDate,
                            Math.abs(addPeroid.getPeriod(true)))) {
                        // Number of days from the earlier period's start to the new start, shown
                        // in the dialog.
                        int change = dateUtils.daysBetween(addPeroid.getStartDate(), startDate);
                        PeriodConflictDialog dialog = new PeriodConflictDialog();
                        dialog.show(this, AppConfig.getInstance().networkErrorCode,
                                    addPeroid.getStartDate(),
                                    Math.abs(addPeroid.getPeriod(true)), change,
                        new PeriodConflictDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                // This local shadows the field and always means the latest stored
                                // period, not necessarily the period the screen was opened for.
                                PeriodCompat currentPeriod = periodList.get(0);
                                // In mode 2, a picked day past the latest cycle creates a new
                                // period starting at startDate. Otherwise the latest period is
                                // moved.
                                if (editMode == 2 && pickedDate >= dateUtils.addDays(currentPeriod.getStartDate(),
                                        currentPeriod.getCycleLength())) {
                                    // A fresh period gets only its start here. Its end comes from
                                    // the adjustPeriodForDate call with endDate after a successful
                                    // add.
                                    PeriodCompat period = new PeriodCompat();
                                    period.setDate(startDate);
                                    AppState.getInstance().message = StringDecoder.decode("", "");
                                    boolean add = dateUtils.addPeriod(PeriodEditActivity.this, periodStore,
                                                                     period);
                                    EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                    if (add) {
                                        dateUtils.adjustPeriodForDate(PeriodEditActivity.this,
                                                                               periodStore, endDate);
                                        EventTracker.getInstance().onPeriodAdded(PeriodEditActivity.this,
                                                                            startDate, endDate);
                                        EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                    }
                                    setResult(Activity.RESULT_OK);
                                    finish();

                                } else {
                                    // The original bounds are captured before deletion so the
                                    // replace event can report them.
                                    long origStart = currentPeriod.getStartDate();
                                    long origEnd = dateUtils.addDays(currentPeriod.getStartDate(), Math.abs(currentPeriod.getPeriod(true)));
                                    boolean del = dateUtils.deletePeriod(PeriodEditActivity.this,
                                                                                  periodStore, currentPeriod);
                                    if (del) {
                                        // The deleted object is reused with its new start and
                                        // added back. adjustPeriodForDate then applies the chosen
                                        // end.
                                        currentPeriod.setDate(startDate);
                                        AppState.getInstance().message = StringDecoder.decode("", "");
                                        boolean add = dateUtils.addPeriod(PeriodEditActivity.this,
                                                                              periodStore, currentPeriod);
                                        EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                        if (add) {
                                            dateUtils.adjustPeriodForDate(PeriodEditActivity.this,
                                                                                   periodStore, endDate);
                                            EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                            EventTracker.getInstance().onPeriodReplaced(PeriodEditActivity.this, origStart,
                                                                  origEnd, startDate, endDate);
                                        }
                                    }
                                    // Inside the dialog flow the activity is finished only from
                                    // onConfirm.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        }, startDate);
                        // Marks the dialog as shown so the fallback save below is skipped while
                        // the user decides.
                        needSave = false;
                    }
                } else {
                    // The new start is one or two days after the earlier period's end.
                    // adjustPeriodForDate receives startDate and the screen closes without adding
                    // a period.
                    dateUtils.adjustPeriodForDate(this, periodStore,
                            startDate);
                    setResult(Activity.RESULT_OK);
                    finish();
                    needSave = false;
                }
            }
            // Checks the new range against the next later period when no earlier-period branch has
            // handled the save.
            if (needSave && nextPeriod != null) {
                // Uses the average duration instead of a stored length, since the new range has no
                // stored period yet.
                if (PeriodCache.getInstance().isWithinPredictedWindow(startDate,
                        nextPeriod.getStartDate(), dateUtils.getAverageDuration(this))) {
                    // Days from the new start to the later period's start, shown in the dialog.
                    int change = dateUtils.daysBetween(startDate, nextPeriod.getStartDate());
                    PeriodConflictDialog dialog = new PeriodConflictDialog();
                    dialog.show(this, AppConfig.getInstance().networkErrorCode,
                                startDate,
                                dateUtils.getAverageDuration(this), change,
                    new PeriodConflictDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Same confirm logic as the earlier conflict dialog: either add a new
                            // period or move the latest one, then apply endDate.
                            PeriodCompat currentPeriod = periodList.get(0);
                            if (editMode == 2 && pickedDate >= dateUtils.addDays(currentPeriod.getStartDate(),
                                    currentPeriod.getCycleLength())) {
                                PeriodCompat period = new PeriodCompat();
                                period.setDate(startDate);
                                AppState.getInstance().message = StringDecoder.decode("", "");
                                boolean add = dateUtils.addPeriod(PeriodEditActivity.this, periodStore,
                                                                 period);
                                EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                if (add) {
                                    dateUtils.adjustPeriodForDate(PeriodEditActivity.this,
                                                                           periodStore, endDate);
                                    EventTracker.getInstance().onPeriodAdded(PeriodEditActivity.this,
                                                                        startDate, endDate);
                                    EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                }
                                setResult(Activity.RESULT_OK);
                                finish();

                            } else {
                                long origStart = currentPeriod.getStartDate();
                                long origEnd = dateUtils.addDays(currentPeriod.getStartDate(), Math.abs(currentPeriod.getPeriod(true)));
                                boolean del = dateUtils.deletePeriod(PeriodEditActivity.this,
                                                                              periodStore, currentPeriod);
                                if (del) {
                                    currentPeriod.setDate(startDate);
                                    AppState.getInstance().message = StringDecoder.decode("", "");
                                    boolean add = dateUtils.addPeriod(PeriodEditActivity.this,
                                                                          periodStore, currentPeriod);
                                    EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                    if (add) {
                                        dateUtils.adjustPeriodForDate(PeriodEditActivity.this,
                                                                               periodStore, endDate);
                                        EventTracker.getInstance().onPeriodReplaced(PeriodEditActivity.this, origStart, origEnd,
                                                              startDate, endDate);
                                        EventLogger.logEventWithPackage(PeriodEditActivity.this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                    }
                                }
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    }, startDate);
                    needSave = false;
                }
            }
        }
        if (needSave) {
            // Fallback when no check intervened: the latest stored period decides between updating
            // its end, adding a new period, or moving it.
            PeriodCompat p = periodList.get(0);
            // Same start day, so only the end is changed, through adjustPeriodForDate with
            // endDate.
            if (dateUtils.daysBetween(p.getStartDate(), startDate) == 0) {
                dateUtils.adjustPeriodForDate(this, periodStore, endDate);
            } else if (editMode == 2 && pickedDate >= dateUtils.addDays(p.getStartDate(), p.getCycleLength())) {
                PeriodCompat period = new PeriodCompat();
                period.setDate(startDate);
                AppState.getInstance().message = StringDecoder.decode("", "");
                boolean add = dateUtils.addPeriod(this, periodStore, period);
                EventLogger.logEventWithPackage(this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                if (add) {
                    dateUtils.adjustPeriodForDate(this, periodStore,
                            endDate);
                    EventLogger.logEventWithPackage(this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                    EventTracker.getInstance().onPeriodAdded(this, startDate, endDate);
                }
            } else {
                // The latest period's bounds are captured before it is deleted and re-added with
                // the new start.
                long origStart = p.getStartDate();
                long origEnd = dateUtils.addDays(p.getStartDate(), Math.abs(p.getPeriod(true)));
                boolean del = dateUtils.deletePeriod(this, periodStore, p);
                EventLogger.logEventWithPackage(this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                if (del) {
                    p.setDate(startDate);
                    AppState.getInstance().message = StringDecoder.decode("", "");
                    boolean add = dateUtils.addPeriod(this, periodStore, p);
                    if (add) {
                        dateUtils.adjustPeriodForDate(this,
                                periodStore, endDate);
                        EventLogger.logEventWithPackage(this, isStartSelected ? StringDecoder.decode("", "") : StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                        EventTracker.getInstance().onPeriodReplaced(this, origStart, origEnd, startDate, endDate);
                    }
                }
            }
            // Every fallback path ends here with RESULT_OK and closes the screen.
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Runs on every path through saveEdit, including when a dialog has just been shown and
        // nothing has been stored yet.
        PeriodPrefs.setNotificationEnabled(this, true);
    }

    /**
     * Switches the active edit side (0 = start, 1 = end), recalculates the
     * range boundaries of both date lists and shows the list of that side.
     *
     * @param which 0 for the start date, 1 for the end date
     */
    private void switchSide(int which) {
        selectedSide = which;
        // Reset first so an anchor from an earlier call is not kept. It stays 0 when no qualifying
        // earlier period exists.
        startListAnchor = 0;
        if (editMode == 0 || editMode == 1) {
            if (periodList.size() > 1) {
                // The anchor lies three days past the end of the period before the latest one. For
                // example, a start on day 0 with length 4 ends on day 4, giving an anchor on day
                // 7.
                startListAnchor = dateUtils.addDays(periodList.get(1).getStartDate(),
                        Math.abs(periodList.get(1).getPeriod(true)) + 2 + 1);
            }
        } else if (editMode == 2) {
            if (periodList.size() > 0) {
                PeriodCompat p = periodList.get(0);
                // When mode 2 picks a day past the latest cycle, the new period follows the latest
                // one, so the anchor is derived from index 0 instead of index 1.
                if (pickedDate >= dateUtils.addDays(p.getStartDate(), p.getCycleLength())) {
                    startListAnchor = dateUtils.addDays(periodList.get(0).getStartDate(), Math.abs(periodList.get(0).getPeriod(true)) + 2 + 1);
                } else if (periodList.size() > 1) {
                    startListAnchor = dateUtils.addDays(periodList.get(1).getStartDate(),
                            Math.abs(periodList.get(1).getPeriod(true)) + 2 + 1);
                }
            }
        }
        // The start list reaches up to tomorrow. The end list starts at the current startDate and
        // reaches a week past today.
        startListLimit = dateUtils.addDays(dateUtils.getTodayStart(), 1);
        if (periodList != null && periodList.size() > 0) {
            // This runs on every scroll frame through the listeners, but the new boundaries only
            // reach the lists when setupDateLists rebuilds the adapters.
            endListAnchor = startDate;
            endListLimit = dateUtils.addDays(dateUtils.getTodayStart(), 7);
        } else {
            // With no periods the end list begins 179 days before the current endListLimit, which
            // initData set to the start of today.
            endListAnchor = dateUtils.addDays(endListLimit, -179);
        }

        // Only the chosen side's list and marker are visible. The arrow icons point up on the open
        // side and down on the closed one.
        switch (which) {
        case 0:
            startDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.npc_period_edit_arrow_up, 0);
            startListLayout.setVisibility(View.VISIBLE);
            startDateArrow.setVisibility(View.VISIBLE);

            endDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.npc_period_edit_arrow_down, 0);
            endListLayout.setVisibility(View.GONE);
            endDateArrow.setVisibility(View.GONE);
            break;
        case 1:
            startDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.npc_period_edit_arrow_down, 0);
            startListLayout.setVisibility(View.GONE);
            startDateArrow.setVisibility(View.GONE);

            endDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.npc_period_edit_arrow_up, 0);
            endListLayout.setVisibility(View.VISIBLE);
            endDateArrow.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Refreshes the displayed start and end date labels for the selected side.
     *
     * When the start side is selected, also enforces two guards:
     * <ol>
     *   <li>If the new start date is 4 or more days away from the period's original
     *       start date, the end date is reset to {@code start + average duration}.</li>
     *   <li>If the new start date is after the end date, the end date is likewise
     *       reset to {@code start + average duration}.</li>
     * </ol>
     * Also updates the menses length label and the info icon, and posts a delayed
     * message to {@link #tipHandler} to adjust the length-tip text size.
     *
     * @param date the newly selected date
     */
    private void updateDates(long date) {
        int change;
        switch (selectedSide) {
        case 0:
            startDateText.setText(dateUtils.formatFullDate(this, date, locale));
            startDate = date;
            // Distance is measured from the period's original start, not from the previously
            // chosen start. The absolute day count is taken either way.
            long p = currentPeriod.getStartDate();
            if (p > date) {
                change = dateUtils.daysBetween(date, p);
            } else {
                change = dateUtils.daysBetween(p, date);
            }
            // For example, an original start on day 10 moved to day 14 gives a change of 4, so the
            // end becomes day 14 plus the average duration. A move to day 13 keeps the end unless
            // it now precedes the start.
            if (change >= 4) {
                endDate = dateUtils.addDays(startDate,
                        dateUtils.getAverageDuration(this));
                endDateText.setText(dateUtils.formatFullDate(this, endDate, locale));
            }
            // Keeps the range ordered when a small start move passes the end.
            if (startDate > endDate) {
                endDate = dateUtils.addDays(startDate, dateUtils.getAverageDuration(this));
                endDateText.setText(dateUtils.formatFullDate(this, endDate, locale));
            }
            break;
        case 1:
            endDateText.setText(dateUtils.formatFullDate(this, date, locale));
            endDate = date;
            break;
        }
        // Counted exclusively. The label adds 1, so a start on day 3 and an end on day 7 show 5
        // days.
        final int dayCount = dateUtils.daysBetween(startDate, endDate);
        mensesDateText.setText(LocaleHelper.formatDayCount(this, dayCount + 1));
        // A count of 9 means 10 days inclusive, the length at which the info icon appears.
        if (dayCount >= 9) {
            mensesLengthInfo.setVisibility(View.VISIBLE);
            tipHandler.sendEmptyMessageDelayed(1, 200);
            // The listener is replaced on each update so the tip shows the current length.
            mensesLengthInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showMensesLengthTip(dayCount + 1);
                }
            });
        } else {
            mensesLengthInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all views and sets both date lists to horizontal linear layouts. It must run before
     * setupViews, which uses every field assigned here.
     */
    public void bindViews() {
        card = (CardView) findViewById(R.id.card_view);
        startTip = (TextView) findViewById(R.id.start_tip);
        startDateText = (TextView) findViewById(R.id.start_date);
        endTip = (TextView) findViewById(R.id.end_tip);
        endDateText = (TextView) findViewById(R.id.end_date);
        mensesDateText = (TextView) findViewById(R.id.menses_date);
        mensesDateText.setTextColor(ThemeColors.getColor(this));
        startLayout = (RelativeLayout) findViewById(R.id.start_layout);
        endLayout = (RelativeLayout) findViewById(R.id.end_layout);
        deleteText = (TextView) findViewById(R.id.text_delete);
        deleteScrollText = (TextView) findViewById(R.id.text_delete_scroll);
        mensesLengthTip = (TextView) findViewById(R.id.menses_length_tip);
        mensesLengthInfo = (ImageView) findViewById(R.id.menses_length_info);
        startListLayout = (RelativeLayout) findViewById(R.id.start_date_list_layout);
        startDateArrow = (ImageView) findViewById(R.id.start_date_value);
        startDateList = (RecyclerView) findViewById(R.id.start_date_list);
        final LinearLayoutManager startLayoutManager = new LinearLayoutManager(PeriodEditActivity.this);
        startLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        startDateList.setLayoutManager(startLayoutManager);
        // With no item animator, the adapter refreshes from setItemWidth and rebuilt lists redraw
        // at once instead of animating item changes.
        startDateList.setItemAnimator(null);
        endListLayout = (RelativeLayout) findViewById(R.id.end_date_list_layout);
        endDateArrow = (ImageView) findViewById(R.id.end_date_value);
        endDateList = (RecyclerView) findViewById(R.id.end_date_list);
        final LinearLayoutManager endLayoutManager = new LinearLayoutManager(PeriodEditActivity.this);
        endLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        endDateList.setLayoutManager(endLayoutManager);
        endDateList.setItemAnimator(null);
    }

    /**
     * Reads the screen width and the intent, then fills editMode, currentPeriod, startDate,
     * endDate and pickedDate. It needs periodList to hold at least one period after loading,
     * because index 0 is read directly.
     */
    public void initData() {
        visibleItemCount = 9;
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Narrow screens show 7 days instead of 9. Both counts are odd, so one item sits exactly
        // in the middle.
        if (screenWidth <= 480) {
            visibleItemCount = 7;
        }
        // A first width estimate, for example 1080 / 9 = 120 px or 480 / 7 = 68 px. setupViews
        // replaces it once the end list has been laid out.
        itemWidth = screenWidth / visibleItemCount;
        // Provisional limits. switchSide overrides both when periods exist and uses endListLimit
        // for the anchor when none do.
        startListLimit = dateUtils.getTodayStart();
        endListLimit = startListLimit;

        editMode = getIntent().getIntExtra(EXTRA_EDIT_MODE, 0);

        // Loads the shared list only when it is empty, so an already filled list is reused as is.
        if (periodList.size() == 0) {
            PeriodPrefs.loadPeriods(this);
        }
        currentPeriod = periodList.get(0);
        startDate = currentPeriod.getStartDate();
        if (editMode == 0) {
            isStartSelected = true;
            endDate = dateUtils.addDays(currentPeriod.getStartDate(), Math.abs(currentPeriod.getPeriod(true)));
        } else if (editMode == 2) {
            isStartSelected = true;
            // In mode 2 the picked day becomes the initial end.
            pickedDate = getIntent().getLongExtra(EXTRA_PERIOD_DATE, dateUtils.getTodayStart());
            endDate = pickedDate;
            // The start comes from the period containing the picked day, when dateUtils finds one.
            currentPeriod = dateUtils.findPeriodForDate(this, pickedDate);
            if (currentPeriod != null) {
                startDate = currentPeriod.getStartDate();
                // A start later than tomorrow is pulled back to today, so it stays within the
                // start list's limit of tomorrow.
                if (startDate > dateUtils.addDays(dateUtils.getTodayStart(), 1)) {
                    startDate = dateUtils.getTodayStart();
                }
            } else {
                // the picked day lies in no period: the start shown is still the latest period's
                currentPeriod = periodList.get(0);
            }
        } else {
            // Mode 1 keeps the latest period's start and ends the range today.
            endDate = dateUtils.getTodayStart();
        }
    }

    /**
     * Fills the labels for the current mode, opens the default side, builds the date lists and
     * wires the taps and scrolls. It depends on bindViews and initData having run.
     */
    public void setupViews() {
        // One-shot layout listener: after the first layout the start label drops to 20sp if it
        // wraps, then removes itself so later layouts do not shrink it again.
        startTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (startTip.getLineCount() > 1) {
                    startTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                startTip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        endTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (endTip.getLineCount() > 1) {
                    endTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                endTip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Sets the initial labels and title for each mode. Mode 0 takes the length from the stored
        // period, and modes 1 and 2 count the days between the computed start and end.
        switch (editMode) {
        case 0:
            startDateText.setText(dateUtils.formatFullDate(this, currentPeriod.getStartDate(), locale));
            endDateText.setText(dateUtils.formatFullDate(this, endDate, locale));
            // The stored length is an offset from the start, so the label adds 1. A stored length
            // of 4 shows 5 days.
            int day = Math.abs(currentPeriod.getPeriod(true));
            mensesDateText.setText(LocaleHelper.formatDayCount(this, day + 1));
            setTitleText(getString(R.string.edit_period));
            final int dayCount = Math.abs(currentPeriod.getPeriod(true));
            if (dayCount >= 9) {
                mensesLengthInfo.setVisibility(View.VISIBLE);
                tipHandler.sendEmptyMessageDelayed(1, 200);
                mensesLengthInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMensesLengthTip(dayCount + 1);
                    }
                });
            } else {
                mensesLengthInfo.setVisibility(View.GONE);
            }
            break;
        case 2:
            startDateText.setText(dateUtils.formatFullDate(this, startDate, locale));
            endDateText.setText(dateUtils.formatFullDate(this, endDate, locale));
            int day2;
            // Mode 2 measures from the start chosen in initData to the picked day.
            day2 = dateUtils.daysBetween(startDate, endDate);
            mensesDateText.setText(LocaleHelper.formatDayCount(this, dateUtils.daysBetween(startDate, endDate) + 1));
            setTitleText(getString(R.string.main_period_end));
            final int dayCount2 = day2;
            if (dayCount2 >= 9) {
                mensesLengthInfo.setVisibility(View.VISIBLE);
                tipHandler.sendEmptyMessageDelayed(1, 200);
                mensesLengthInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMensesLengthTip(dayCount2 + 1);
                    }
                });
            } else {
                mensesLengthInfo.setVisibility(View.GONE);
            }
            break;
        case 1:
            startDateText.setText(dateUtils.formatFullDate(this, currentPeriod.getStartDate(), locale));
            endDateText.setText(dateUtils.formatFullDate(this, endDate, locale));
            int day3 = dateUtils.daysBetween(startDate, endDate);
            mensesDateText.setText(LocaleHelper.formatDayCount(this, day3 + 1));
            setTitleText(getString(R.string.main_period_end));
            final int dayCount3 = day3;
            if (dayCount3 >= 9) {
                mensesLengthInfo.setVisibility(View.VISIBLE);
                tipHandler.sendEmptyMessageDelayed(1, 200);
                mensesLengthInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMensesLengthTip(dayCount3 + 1);
                    }
                });
            } else {
                mensesLengthInfo.setVisibility(View.GONE);
            }
            break;
        }
        // Must precede setupDateLists, because it fills the anchors and limits the adapters are
        // built from.
        switchSide(PeriodEditActivity.this.defaultSide);

        // After the end list is laid out, the item width is recomputed from its real width, so one
        // item scrolls exactly one day. The listener then removes itself.
        endDateList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Four density-independent pixels rounded to whole pixels. At density 3 that is
                // 12.5, truncated to 12.
                int marginPx = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
                // For example, a 1000 px list with a 12 px margin and 9 items gives 1012 / 9 = 112
                // px per item. Both adapters receive the same width.
                itemWidth = (endDateList.getWidth() + marginPx) / visibleItemCount;
                startAdapter.setItemWidth(itemWidth);
                startAdapter.notifyDataSetChanged();
                endAdapter.setItemWidth(itemWidth);
                endAdapter.notifyDataSetChanged();
                endDateList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Creates both adapters and centres them on startDate and endDate. The layout listener
        // above runs only after layout, when both adapters already exist.
        setupDateLists();

        // The delete label is wrapped in decoded prefix and suffix text and rendered as HTML.
        deleteText.setText(Html.fromHtml(StringDecoder.decode("", "")
                + getString(R.string.delete) + StringDecoder.decode("", "")));
        deleteScrollText.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.delete)
                        + StringDecoder.decode("", "")));

        // Tapping either date row opens its list. Both delete labels lead to the same confirmation
        // dialog.
        startLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchSide(0);
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchSide(1);
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        deleteScrollText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // The editing tip is offered only in mode 0 and only while the reminder setting is on.
        if (editMode == 0 && PeriodPrefs.isReminderEnabled(this)) {
            showEditTipDialog();
        }
        // The start list commits its centred day while it scrolls and snaps to a whole item after
        // a drag ends.
        startDateList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set when a drag begins and cleared only when scrolling stops, so it stays true
            // through a fling that follows the drag.
            private boolean dragging = false;

            // Horizontal pixels moved since the drag began, used to find how far the list is from
            // an item boundary.
            private float scrollOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (dragging) {
                        // Java's remainder keeps the sign. With an item width of 120, a drag of
                        // 250 leaves 10, and a drag of -250 leaves -10.
                        int offset = (int) (scrollOffset % itemWidth);
                        dragging = false;
                        scrollOffset = 0f;
                        // Scrolls on to the next boundary: 120 - 10 = 110 for the positive case
                        // and -(-10) - 120 = -110 for the negative one. That snap scroll ends in a
                        // second idle state handled by the branch without dragging.
                        if (offset != 0) {
                            // Snap to the nearest whole item
                            startDateList.smoothScrollBy(offset > 0 ? itemWidth - offset : -offset - itemWidth, 0);
                        } else {
                            // A stop with no pending offset commits the centred day and rebuilds
                            // both lists, so they are centred again around the new boundaries.
                            int startDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                                    .getTag();
                            startDate = dateUtils.addDays(startListStart, startDateIndex);
                            switchSide(0);
                            updateDates(startDate);
                            setupDateLists();
                        }
                    } else {
                        // An idle state without a drag, such as after a snap or a tap scroll,
                        // commits and rebuilds the same way.
                        int startDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                                .getTag();
                        startDate = dateUtils.addDays(startListStart, startDateIndex);
                        switchSide(0);
                        updateDates(startDate);
                        setupDateLists();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    dragging = true;
                    break;
                }
                // The state-change callback chains to the RecyclerView.OnScrollListener base
                // method after the local handling.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll frame reads the middle child's tag as a day offset from
                // startListStart, so the labels follow the list live.
                int startDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                        .getTag();
                startDate = dateUtils.addDays(startListStart, startDateIndex);
                switchSide(0);
                updateDates(startDate);
                if (dragging) {
                    // The offset only counts while dragging, which includes any fling before the
                    // idle state.
                    scrollOffset += dx;
                }
            }
        });
        // Mirrors the start list's listener, but offsets count from endListStart and commit
        // through side 1.
        endDateList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean dragging = false;

            private float scrollOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (dragging) {
                        // Same sign-aware snap as the start list.
                        int offset = (int) (scrollOffset % itemWidth);
                        dragging = false;
                        scrollOffset = 0f;
                        if (offset != 0) {
                            // Snap to the nearest whole item
                            endDateList.smoothScrollBy(offset > 0 ? itemWidth - offset : -offset - itemWidth, 0);
                        } else {
                            int endDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                                    .getTag();
                            endDate = dateUtils.addDays(endListStart, endDateIndex);
                            switchSide(1);
                            updateDates(endDate);
                            setupDateLists();
                        }
                    } else {
                        // Commits the centred end day and recentres both lists.
                        int endDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                                .getTag();
                        endDate = dateUtils.addDays(endListStart, endDateIndex);
                        switchSide(1);
                        updateDates(endDate);
                        setupDateLists();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    dragging = true;
                    break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int endDateIndex = (Integer) recyclerView.getChildAt((visibleItemCount - 1) / 2)
                        .getTag();
                endDate = dateUtils.addDays(endListStart, endDateIndex);
                switchSide(1);
                updateDates(endDate);

                if (dragging) {
                    scrollOffset += dx;
                }
            }
        });
        // One-shot check before the first draw. If the card is taller than 70 % of the screen, the
        // delete label inside the scroll area replaces the fixed one. On a 2000 px screen the
        // threshold is 1400 px.
        card.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int height = card.getHeight();
                if (height > getResources().getDisplayMetrics().heightPixels * 0.7) {
                    deleteText.setVisibility(View.GONE);
                    deleteScrollText.setVisibility(View.VISIBLE);
                } else {
                    deleteText.setVisibility(View.VISIBLE);
                    deleteScrollText.setVisibility(View.GONE);
                }
                card.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this first frame draw.
                return true;
            }
        });
    }

    @Override
    public void setAnalyticsScreen() {
        // The tag set here names the screen in the deletion log.
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_activity_period_update);
        bindViews();
        initData();
        // The order matters: the views must exist and the data must be loaded before setupViews
        // reads both.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Going back up closes without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;

            // saveEdit either finishes the screen itself or leaves it open behind a dialog.
            case R.id.menu_done:
                // Save
                saveEdit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
