/*
 * Shows notes as a ListView timeline through a TimelineAdapter. onCreateView finds the list and
 * creates an empty notes list, a per-month map from MonthlyDataBuilder and the adapter, which gets
 * an empty query and the activity locale. It then starts a background TimelineLoadTask for the
 * empty query and attaches the click and scroll listeners last. TimelineHandler, both listeners
 * and the load task each receive this fragment.
 */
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

    /**
     * Starts at 1 from the constructor, the value of modeOne; modeTwo is the other value defined
     * here.
     */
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

    /**
     * Reads activity.locale, so it relies on activity being set earlier in onCreateView.
     */
    private void initData() {
        notes = new ArrayList<>();
        notesByMonth = new MonthlyDataBuilder(activity).build();
        timelineAdapter = new TimelineAdapter(activity, notes, "", notesByMonth, activity.locale);
    }

    /**
     * Each call starts a separate thread with its own TimelineLoadTask for the given query;
     * onCreateView passes an empty string for the first load.
     */
    public void loadTimeline(String query) {
        Thread timelineLoadTask = new Thread(new TimelineLoadTask(this, query));
        timelineLoadTask.start();
    }
}
