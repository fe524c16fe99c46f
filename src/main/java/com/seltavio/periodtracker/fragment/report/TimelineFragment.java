package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.TimelineAdapter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.view.MonthlyDataBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TimelineFragment extends Fragment {

    int viewMode;

    private final String screenName = "report 时间轴页";

    ArrayList<NoteCompat> notes;
    TimelineAdapter timelineAdapter;
    LinkedHashMap<Integer, HashMap<String, Integer>> notesByMonth;

    ListView listView;

    BaseActivity activity;

    private final int modeOne = 1;
    private final int modeTwo = 2;

    Handler handler = new TimelineHandler(this);
    private View rootView;

    public TimelineFragment() {
        viewMode = 1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_timeline, null);

        initListView();
        initData();
        loadTimeline("");
        setListeners();

        return rootView;
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.timeline_list);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new TimelineItemClickListener(this));
        listView.setOnScrollListener(new TimelineScrollListener(this));
    }

    private void initData() {
        notes = new ArrayList<>();
        notesByMonth = new MonthlyDataBuilder(activity).build();
        timelineAdapter = new TimelineAdapter(activity, notes, "", notesByMonth, activity.locale);
    }

    public void loadTimeline(String query) {
        Thread timelineLoadTask = new Thread(new TimelineLoadTask(this, query));
        timelineLoadTask.start();
    }

    static class TimelineHandler extends Handler {
        private final TimelineFragment host;

        TimelineHandler(TimelineFragment host) {
            super(android.os.Looper.getMainLooper());
            this.host = host;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            if (host.notes == null) {
                return;
            }
            if (msg.what == 1) {
                android.util.Pair<ArrayList<NoteCompat>, String> result = (android.util.Pair<ArrayList<NoteCompat>, String>) msg.obj;
                host.notes.clear();
                host.notes.addAll(result.first);
                host.timelineAdapter = new TimelineAdapter(host.activity, host.notes, result.second, host.notesByMonth, host.activity.locale);
                host.listView.setAdapter(host.timelineAdapter);
            } else if (msg.what == 2) {
                ArrayList<NoteCompat> more = (ArrayList<NoteCompat>) msg.obj;
                if (host.notes.size() != 0) {
                    host.notes.remove(host.notes.size() - 1);
                }
                host.notes.addAll(more);
                host.timelineAdapter.setLoading(more.size() % 13 == 0);
            }
            host.timelineAdapter.notifyDataSetChanged();
        }
    }

    // first page of the notes, or of the notes matching the query
    static class TimelineLoadTask implements Runnable {
        private final TimelineFragment host;
        private final String query;

        TimelineLoadTask(TimelineFragment host, String query) {
            this.host = host;
            this.query = query;
        }

        @Override
        public void run() {
            host.viewMode = 1;
            ArrayList<NoteCompat> notes = query.equals("")
                    ? app.core.PeriodPrefs.periodStore.getNotesPage(host.activity, 12, host.viewMode)
                    : app.core.PeriodPrefs.periodStore.searchNotes(host.activity, query, 12, host.viewMode);
            host.handler.obtainMessage(1, new android.util.Pair<>(notes, query)).sendToTarget();
        }
    }

    // at the end of the list the next page is loaded
    static class TimelineScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final TimelineFragment host;

        TimelineScrollListener(TimelineFragment host) {
            this.host = host;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && host.timelineAdapter.isLoading()
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        host.viewMode++;
                        host.handler.obtainMessage(2, app.core.PeriodPrefs.periodStore.getNotesPage(host.activity, 12, host.viewMode)).sendToTarget();
                    }
                }).start();
            }
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    // a note opens its day in the calendar
    static class TimelineItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final TimelineFragment host;

        TimelineItemClickListener(TimelineFragment host) {
            this.host = host;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            if (host.notes.size() > 1 && host.timelineAdapter.isLoading() && position == host.notes.size() - 1) {
                return;
            }
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(host.notes.get(position).getDate());
            android.content.Intent i = new android.content.Intent(host.activity, com.seltavio.periodtracker.CalendarActivity.class);
            i.putExtra(app.util.StringDecoder.decode("", ""), app.core.PeriodPrefs.dateUtils.getMonthStart(
                    app.core.PeriodPrefs.dateUtils.getMillisFromDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DATE))));
            i.putExtra(app.util.StringDecoder.decode("", ""), c.get(java.util.Calendar.DATE));
            i.putExtra(app.util.StringDecoder.decode("", ""), 3);
            host.activity.startActivityForResult(i, 3);
        }
    }
}
