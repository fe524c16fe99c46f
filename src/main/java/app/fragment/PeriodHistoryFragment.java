package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

import app.adapter.ReportAdapter;
import app.core.PeriodPrefs;
import app.model.CycleState;
import app.util.StringDecoder;
import model.FertileWindow;
import startup.StartupHelper;
import warmup.WarmupHelper;

public class PeriodHistoryFragment extends Fragment {
    private BaseActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private CycleState calendarData;
    private final int pageSize = 6;
    private final int startIndex = 0;
    private ArrayList<Integer> tabIndexes;
    private boolean resetAdapter;
    public final String pageTag = StringDecoder.decode("", "");
    private boolean loading = false;

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    private void buildPeriodList() {
        ArrayList<FertileWindow> pastPeriods = new ArrayList<>();
        ArrayList<FertileWindow> futurePeriods = new ArrayList<>();
        int listCount = PeriodPrefs.periodList.size(), maxCount = pageSize * calendarData.getPeriodLength();
        boolean predicted = false;
        if (listCount > maxCount) {
            listCount     = maxCount;
            predicted     = true;
        }
        calendarData.setPredicted(predicted);
        if (listCount > 0) {
            // last period
            PeriodCompat lastPeriod = PeriodPrefs.periodList.get(0);
            long startTime        = PeriodPrefs.periodList.get(listCount - 1).getStartDate();
            long endTime          = PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getStartDate(), PeriodPrefs.periodList.get(0).getPeriodLength(true));
            ArrayList<NoteCompat> notes = PeriodPrefs.periodStore.getNotesInRange(activity, startTime, endTime);
            ArrayList<NoteCompat> list  = new ArrayList<>();
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getOvulationTest() > 0) {
                    list.add(notes.get(i));
                }
            }
            notes.clear();
            int lutealLen = PeriodPrefs.getLutealPhaseDays(activity);
            for (int i = 1; i < listCount; i++) {
                PeriodCompat period = PeriodPrefs.periodList.get(i);
                if (period.isPregnancy()) {
                    continue;
                }
                startTime = period.getStartDate();
                endTime = PeriodPrefs.dateUtils.addDays(period.getStartDate(), period.getCycleLength());
                PeriodCompat fertile = new PeriodCompat();
                boolean found        = false;
                boolean foundFirst   = true;
                for (NoteCompat note : list) {
                    if (note.getDate() >= startTime && note.getDate() <= endTime) {
                        if (foundFirst) {
                            found = true;
                            fertile.setStartDate(note.getDate());
                            fertile.setPeriodLength(PeriodPrefs.dateUtils.daysBetween(note.getDate(), endTime));
                            foundFirst = false;
                        } else {
                            int luteal_test = PeriodPrefs.dateUtils.daysBetween(note.getDate(), endTime);
                            if (Math.abs(lutealLen - luteal_test) < Math.abs(lutealLen - fertile.getPeriodLength(true))) {
                                fertile.setPeriodLength(luteal_test);
                            }
                            int gap = PeriodPrefs.dateUtils.daysBetween(fertile.getStartDate(), note.getDate());
                            fertile.setDuration(gap);
                        }
                    } else if (note.getDate() > endTime) {
                        break;
                    }
                }
                if (!found) {
                    int ovulationDate = PeriodPrefs.dateUtils.estimateDuration(activity, PeriodPrefs.periodStore,
                            period);
                    int periodLength = period.getCycleLength();
                    int diff = periodLength - ovulationDate;
                    if (periodLength >= 21 && ovulationDate >= 0 && diff >= PeriodPrefs.dateUtils.getAverageDuration(activity) + 1) {
                        long date = PeriodPrefs.dateUtils.addDays(period.getStartDate(), diff);
                        fertile.setStartDate(date);
                        fertile.setPeriodLength(ovulationDate);
                    } else {
                        continue;
                    }
                }
                // fertile window
                int ovulationDate = PeriodPrefs.dateUtils.estimateDuration(activity, PeriodPrefs.periodStore,
                        period);
                int periodLength = period.getCycleLength();
                int lutealDayCountOv = Math.abs(period.getPeriodLength(true));
                int daysSinceOvulation = periodLength - ovulationDate;
                if (ovulationDate < 0 || periodLength < 21 || daysSinceOvulation < lutealDayCountOv + 1) {
                    continue;
                }
                FertileWindow window = new FertileWindow();
                if (daysSinceOvulation >= lutealDayCountOv + 1 + 5) {
                    long date = PeriodPrefs.dateUtils.addDays(period.getStartDate(),
                            daysSinceOvulation - 5);
                    window.setStartDate(date);
                    window.setOvulationDate(fertile.getStartDate());
                    date = PeriodPrefs.dateUtils.addDays(date, 6);
                    window.setEndDate(date);
                } else {
                    long date = PeriodPrefs.dateUtils.addDays(period.getStartDate(),
                            lutealDayCountOv + 1);
                    window.setStartDate(date);
                    window.setOvulationDate(fertile.getStartDate());
                    date = PeriodPrefs.dateUtils.addDays(date, daysSinceOvulation - lutealDayCountOv - 1 + 1);
                    window.setEndDate(date);
                }
                pastPeriods.add(window);
            }
            //uncompleted predicting period
            if (!lastPeriod.isPregnancy()) {
                int ovulationDate = PeriodPrefs.dateUtils.estimateDuration(activity, PeriodPrefs.periodStore,
                        lastPeriod);
                int periodLength = lastPeriod.getCycleLength();
                int lutealDayCountOv = Math.abs(lastPeriod.getPeriodLength(true));
                int daysSinceOvulation = periodLength - ovulationDate;
                long ovulationTime = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(), daysSinceOvulation);
                if (periodLength >= 21) {
                    if (daysSinceOvulation >= lutealDayCountOv + 1 + 5) {
                        FertileWindow window = new FertileWindow();
                        long date = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(),
                                daysSinceOvulation - 5);
                        window.setStartDate(date);
                        window.setOvulationDate(ovulationTime);
                        date = PeriodPrefs.dateUtils.addDays(date, 6);
                        window.setEndDate(date);
                        futurePeriods.add(window);
                    } else if (daysSinceOvulation >= lutealDayCountOv + 1) {
                        FertileWindow window = new FertileWindow();
                        long date = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(),
                                lutealDayCountOv + 1);
                        window.setStartDate(date);
                        window.setOvulationDate(ovulationTime);
                        date = PeriodPrefs.dateUtils.addDays(date, daysSinceOvulation - lutealDayCountOv - 1 + 1);
                        window.setEndDate(date);
                        futurePeriods.add(window);
                    }
                    // following cycles, predicted from the average values
                    int averageOvulation = PeriodPrefs.dateUtils.estimateDuration(activity, PeriodPrefs.periodStore,
                            null);
                    int averageLength = PeriodPrefs.dateUtils.getAverageDuration(activity);
                    int averageDaysSince = periodLength - averageOvulation;
                    long nextOvulation = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(), averageDaysSince);
                    if (averageDaysSince >= averageLength + 1 + 5) {
                        long date = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(), averageDaysSince - 5);
                        date = PeriodPrefs.dateUtils.addDays(date, periodLength);
                        for (int i = 1; i < 12; i++) {
                            FertileWindow window = new FertileWindow();
                            window.setStartDate(date);
                            window.setOvulationDate(PeriodPrefs.dateUtils
                                    .addDays(nextOvulation, periodLength * i));
                            window.setEndDate(PeriodPrefs.dateUtils.addDays(date,
                                    6));
                            futurePeriods.add(window);
                            date = PeriodPrefs.dateUtils.addDays(date,
                                    periodLength);
                        }
                    } else if (averageDaysSince >= averageLength + 1) {
                        long date = PeriodPrefs.dateUtils.addDays(lastPeriod.getStartDate(),
                                averageLength + 1);
                        date = PeriodPrefs.dateUtils.addDays(date, periodLength);
                        for (int i = 1; i < 12; i++) {
                            FertileWindow window = new FertileWindow();
                            window.setStartDate(date);
                            window.setOvulationDate(PeriodPrefs.dateUtils
                                    .addDays(nextOvulation, periodLength * i));
                            window.setEndDate(PeriodPrefs.dateUtils.addDays(date,
                                    averageDaysSince - averageLength - 1 + 1));
                            futurePeriods.add(window);
                            date = PeriodPrefs.dateUtils.addDays(date,
                                    periodLength);
                        }
                    }
                }
            }
        }
        calendarData.setPastPeriods(pastPeriods);
        calendarData.setFuturePeriods(futurePeriods);
    }

    private void initData() {
        calendarData = new CycleState();
        tabIndexes = new ArrayList<>();
        tabIndexes.add(0);
        tabIndexes.add(1);
    }

    private void setupAdapter() {
        if (adapter != null && !resetAdapter) {
            adapter.notifyDataSetChanged();
        } else {
            resetAdapter = false;
            adapter = new ReportAdapter(activity, tabIndexes, calendarData);
            adapter.setRefreshListener(new ReportAdapter.RefreshListener() {

                @Override
                public void onRefresh() {
                    loadDataAsync();
                }

            });
            recyclerView.setAdapter(adapter);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setupAdapter();
                    break;
            }
        }
    };

    public void loadDataAsync() {
        if (calendarData == null) {
            return;
        }
        if (loading) {
            return;
        }
        if(PeriodPrefs.periodList.size()==0){
            calendarData = new CycleState();
            resetAdapter = true;
            setupAdapter();
            return;
        }
        loading = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    loading = true;
                    PeriodCompat lastPeriod = PeriodPrefs.periodList.get(0);
                    //Get most recent cycle
                    long startTime = lastPeriod.getStartDate();
                    long endTime = PeriodPrefs.dateUtils.addDays(startTime, Math.abs(lastPeriod.getPeriodLength(true)));
                    long nextTime = PeriodPrefs.dateUtils.addDays(startTime, lastPeriod.getCycleLength());
                    calendarData.setStartTime(startTime);
                    calendarData.setEndTime(endTime);
                    calendarData.setNextTime(nextTime);

                    //Load ovulation date
                    ArrayList<Integer> ovulation = PeriodPrefs.dateUtils.getOvulationDays(activity, lastPeriod);
                    if (ovulation != null && ovulation.size() == 3) {
                        calendarData.setStartDay(ovulation.get(0));
                        calendarData.setEndDay(ovulation.get(1));
                        calendarData.setDayIndex(ovulation.get(2));
                    }
                    buildPeriodList();
                    handler.sendEmptyMessage(0);
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    loading = false;
                }
            }
        }.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_f_o, null);
        resetAdapter = true;
        initRecyclerView();
        initData();
        loadDataAsync();
        Context context = requireContext();
        StartupHelper.init(context);
        WarmupHelper.init(context);
        return rootView;
    }
}
