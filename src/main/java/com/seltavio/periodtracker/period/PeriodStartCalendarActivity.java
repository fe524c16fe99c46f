/*
 * Shows a scrolling month calendar where the user marks period days, backed by one shared map,
 * periodDays, which the adapter reads and background threads refill. setupCalendar loads day
 * records and notes from 30 days back to 45 days ahead on a worker thread, swaps them into the map
 * on the UI thread, and posts message 102 so the handler redraws the list. Scrolling beyond the
 * loaded range fetches notes for the new stretch in the same way. The bottom button toggles
 * between editing and saving. Saving hands a copy of the map to a worker thread, and message 101
 * then ends the loading state and refreshes the period summary.
 */
package com.seltavio.periodtracker.period;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.adapter.CalendarAdapter;
import ads.AdsHelper;
import app.core.PeriodPrefs;
import app.log.PeriodDayUpdater;
import app.model.DisplayFlags;
import promo.PromoHelper;
import app.reminder.PeriodSummary;
import theme.ThemeColors;
import app.util.StringDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PeriodStartCalendarActivity extends BaseSettingActivity {

    private RecyclerView calendarLayout;

    private CalendarAdapter calendarAdapter;

    /**
     * Chooses the title in setupCalendar: 0 and 2 give edit, 1 period end, 3 add, and any other
     * value keeps the add title set first.
     */
    private int mode = 0;

    // 日历页面的日期
    private long todayMillis;

    /**
     * This same object is handed to CalendarAdapter, so it is only updated in place and never
     * replaced.
     */
    private HashMap<Long, DisplayFlags> periodDays = new HashMap<Long, DisplayFlags>();

    /**
     * True while the user can mark days; it starts true, so the button first reads Save.
     */
    private boolean selectingMode = true;

    /**
     * Loaded note range, set to today-30..today+45 by the first load and widened as the user
     * scrolls.
     */
    private long rangeStart;

    private long rangeEnd;

    /**
     * Adapter position of the month holding today, the target of the Today menu item.
     */
    private int todayPosition;

    /**
     * Set while a save runs; button clicks are ignored until message 101 clears it.
     */
    private boolean loading = false;

    /**
     * True right after a jump to today, and hides the Today menu item until the next scroll state
     * change.
     */
    private boolean scrollPending = true;

    /**
     * Intent extra key for the mode value.
     */
    public static final String EXTRA_MODE = StringDecoder.decode("", "");

    private TextView saveButton;

    private TextView editTipView;

    private TextView firstOfWeekView;

    private TextView secondOfWeekView;

    private TextView thirdOfWeekView;

    private TextView fourthOfWeekView;

    private TextView fifthOfWeekView;

    private TextView sixthOfWeekView;

    private TextView seventhOfWeekView;

    @Override
    public void applyTitle() {
        pageName = StringDecoder.decode("", "");
    }

    /**
     * Renders the Today menu icon. It inflates the small layout, writes today's day of the month,
     * measures it without limits, lays it out at that natural size and draws it into a bitmap of
     * the same size.
     */
    private Drawable createTodayIcon() {
        View todayView = LayoutInflater.from(this).inflate(R.layout.npc_actionbar_item_today, null);
        TextView dateView = (TextView) todayView.findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);
        dateView.setText(String.valueOf(calendar.get(Calendar.DATE)));

        todayView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
        todayView.layout(0, 0, todayView.getMeasuredWidth(), todayView.getMeasuredHeight());


        Bitmap returnedBitmap = Bitmap.createBitmap(todayView.getWidth(),
                todayView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        canvas.translate(-todayView.getScrollX(), -todayView.getScrollY());
        todayView.draw(canvas);

        return new BitmapDrawable(null, returnedBitmap);
    }

    /**
     * The copy means later additions or removals in periodDays do not change the set being saved,
     * though the DisplayFlags values are still shared objects. PeriodDayUpdater receives the
     * handler and code 101, which the handler treats as save finished.
     */
    private void saveInBackground() {
        loading = true;
        final HashMap<Long, DisplayFlags> days = new HashMap<Long, DisplayFlags>(periodDays);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PeriodDayUpdater
                        .savePeriods(PeriodStartCalendarActivity.this, days, handler, 101);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_add_start_calendar);
        initViews();
        readIntentExtras();
        setupCalendar();
        AdsHelper.init(this);
        PromoHelper.init(this);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        calendarLayout = (RecyclerView) findViewById(R.id.calendar_layout);

        saveButton = (TextView) findViewById(R.id.btn_save);
        saveButton.setBackgroundResource(ThemeColors.getButtonBackgroundRes());
        editTipView = (TextView) findViewById(R.id.edit_tip);

        firstOfWeekView = (TextView) findViewById(R.id.first_of_week);
        secondOfWeekView = (TextView) findViewById(R.id.second_of_week);
        thirdOfWeekView = (TextView) findViewById(R.id.third_of_week);
        fourthOfWeekView = (TextView) findViewById(R.id.fourth_of_week);
        fifthOfWeekView = (TextView) findViewById(R.id.fifth_of_week);
        sixthOfWeekView = (TextView) findViewById(R.id.sixth_of_week);
        seventhOfWeekView = (TextView) findViewById(R.id.seventh_of_week);
    }

    public void readIntentExtras() {
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        todayMillis = PeriodPrefs.dateUtils.getTodayStart();
    }

    public void setupCalendar() {
        setTitleText(getString(R.string.add_period));
        saveButton.setText(getString(R.string.save).toUpperCase());
        // Each click flips between marking and saved. Switching to saved starts the save, sets
        // showTips on every day whose showBbs flag is on, hides the edit tip and relabels the
        // button Edit. Switching back restores the tip and the Save label. Clicks during a save do
        // nothing.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    selectingMode = !selectingMode;
                    calendarAdapter.setShowEvents(selectingMode);
                    if (selectingMode) {
                        editTipView.setVisibility(View.VISIBLE);
                        saveButton.setText(getString(R.string.save).toUpperCase());
                    } else {
                        saveInBackground();
                        for (long date : periodDays.keySet()) {
                            DisplayFlags flags = periodDays.get(date);
                            if (flags.isShowBbs()) {
                                flags.setShowTips(true);
                            }
                        }
                        editTipView.setVisibility(View.GONE);
                        saveButton.setText(getString(R.string.edit_period).toUpperCase());
                    }
                    calendarAdapter.notifyDataSetChanged();
                }
            }
        });

        setupWeekHeaders();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        calendarLayout.setLayoutManager(layoutManager);
        // No item animator, so notifyDataSetChanged redraws months without animating them.
        calendarLayout.setItemAnimator(null);
        calendarAdapter = new CalendarAdapter(this, false, periodDays);
        calendarLayout.setAdapter(calendarAdapter);
        todayPosition = calendarAdapter.getMonthIndex(todayMillis);
        calendarLayout.scrollToPosition(todayPosition);
        calendarLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Any scroll state change rebuilds the menu and clears scrollPending, so the Today
                // item can return.
                invalidateOptionsMenu();
                scrollPending = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The first visible month's view carries a timestamp as its tag, and the 100
                    // days from it are checked against the loaded range.
                    long start = (long) recyclerView.getChildAt(0).getTag();
                    long end = PeriodPrefs.dateUtils.addDays(start, 100);
                    // Only the part outside the range is fetched. With range T-30..T+45 and start
                    // T+20, end is T+120; start is inside, so startStamp becomes T+45, end is
                    // outside, so endStamp stays T+120, and the range grows to T-30..T+120.
                    // Scrolling back to start T-60 (end T+40) fetches T-60..T-30. If both ends
                    // fall outside, the whole start..end span is fetched.
                    if (start < rangeStart || end > rangeEnd) {
                        final long startStamp = start < rangeStart || start > rangeEnd ? start : rangeEnd;
                        final long endStamp = end < rangeStart || end > rangeEnd ? end : rangeStart;
                        rangeStart = rangeStart < start ? rangeStart : start;
                        rangeEnd = rangeEnd > end ? rangeEnd : end;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final HashMap<Long, DisplayFlags> notes = new HashMap<Long, DisplayFlags>();
                                PeriodDayUpdater.loadNotesIntoRecords(PeriodStartCalendarActivity.this, notes, startStamp, endStamp);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // merged here, on the UI thread that draws and edits the days
                                        for (Map.Entry<Long, DisplayFlags> note : notes.entrySet()) {
                                            // A day already in the map only gets its showPills
                                            // flag set, and new days are added with the loaded
                                            // flags.
                                            if (periodDays.containsKey(note.getKey())) {
                                                periodDays.get(note.getKey()).setShowPills(true);
                                            } else {
                                                periodDays.put(note.getKey(), note.getValue());
                                            }
                                        }
                                        handler.sendEmptyMessage(102);
                                    }
                                });
                            }
                        }).start();

                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        switch (mode) {
            case 0: {
                setTitleText(getString(R.string.edit_period));
                break;
            }
            case 1: {
                setTitleText(getString(R.string.main_period_end));
                break;
            }
            case 2: {
                setTitleText(getString(R.string.edit_period));
                break;
            }
            case 3: {
                setTitleText(getString(R.string.add_period));
                break;
            }
        }
        // Initial load. The range fields are set on this worker thread before notes are read. The
        // map is then cleared and refilled in place on the UI thread so the adapter keeps its
        // reference, and 102 redraws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<Long, DisplayFlags> records = PeriodDayUpdater.buildDayRecords();
                rangeStart = PeriodPrefs.dateUtils.addDays(todayMillis, -30);
                rangeEnd = PeriodPrefs.dateUtils.addDays(todayMillis, 45);
                PeriodDayUpdater.loadNotesIntoRecords(PeriodStartCalendarActivity.this, records, rangeStart, rangeEnd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        periodDays.clear();
                        periodDays.putAll(records);
                        handler.sendEmptyMessage(102);
                    }
                });
            }
        }).start();
    }

    /**
     * 根据一周第一天不同，更新星期
     */
    public void setupWeekHeaders() {
        // 0 starts the week on Sunday, 6 on Saturday and 1 on Monday; any other value leaves the
        // layout's own headers.
        int sortOrder = PeriodPrefs.getSortOrder(this);
        switch (sortOrder) {
            case 0: {
                firstOfWeekView.setText(R.string.sunday);
                secondOfWeekView.setText(R.string.monday);
                thirdOfWeekView.setText(R.string.tuesday);
                fourthOfWeekView.setText(R.string.wednesday);
                fifthOfWeekView.setText(R.string.thursday);
                sixthOfWeekView.setText(R.string.friday);
                seventhOfWeekView.setText(R.string.saturday);
                break;
            }
            case 6: {
                firstOfWeekView.setText(R.string.saturday);
                secondOfWeekView.setText(R.string.sunday);
                thirdOfWeekView.setText(R.string.monday);
                fourthOfWeekView.setText(R.string.tuesday);
                fifthOfWeekView.setText(R.string.wednesday);
                sixthOfWeekView.setText(R.string.thursday);
                seventhOfWeekView.setText(R.string.friday);
                break;
            }
            case 1: {
                firstOfWeekView.setText(R.string.monday);
                secondOfWeekView.setText(R.string.tuesday);
                thirdOfWeekView.setText(R.string.wednesday);
                fourthOfWeekView.setText(R.string.thursday);
                fifthOfWeekView.setText(R.string.friday);
                sixthOfWeekView.setText(R.string.saturday);
                seventhOfWeekView.setText(R.string.sunday);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Today item is added only when no jump is pending and today's month is not strictly
        // between the first and last visible positions. When today's month is exactly the first or
        // last visible one, the item still shows.
        if (calendarLayout != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) calendarLayout.getLayoutManager();
            if (!scrollPending && !(layoutManager.findFirstVisibleItemPosition() < todayPosition
                    && layoutManager.findLastVisibleItemPosition() > todayPosition)) {

                // Failures while building the item are caught, so the menu is still created, just
                // without it.
                try {
                    // Item id 1 is the id onOptionsItemSelected checks for.
                    MenuItem todayItem = menu.add(0, 1, 0, R.string.today);
                    todayItem.setIcon(createTodayIcon());
                    MenuItemCompat.setShowAsAction(todayItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, like Up, finishes with RESULT_OK whether or not anything was saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                setResult(RESULT_OK);
                finish();
                return true;
            }
            // Jumps to today's month and sets scrollPending so the Today item disappears. This
            // case has no return, so control goes on to the superclass call.
            case 1: {
                if (calendarLayout != null && calendarAdapter != null) {
                    calendarLayout.scrollToPosition(todayPosition);
                    scrollPending = true;
                    invalidateOptionsMenu();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * the main thread. Worker threads reach the views through it and through runOnUiThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 101 means the save is done: unlock the button and recompute the period summary.
                case 101: {
                    loading = false;
                    PeriodSummary.getInstance().refreshSummary(PeriodStartCalendarActivity.this, true);
                    break;
                }
                case 102: {
                    // 102 means new day data is in periodDays: redraw every month.
                    calendarAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
}
