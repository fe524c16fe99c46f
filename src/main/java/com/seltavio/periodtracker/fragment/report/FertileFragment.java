/*
 * Builds a report screen that lists fertile windows. onCreateView sets up a vertical RecyclerView,
 * a two-entry item-type list and an empty ReportModel. loadData then either shows an empty model
 * at once when AppConfig.periods is empty or starts FertileLoadThread. computeFertileRanges reads
 * the shared AppConfig.periods list and notes from AppConfig.noteStore, and writes two lists into
 * reportModel: past fertile ranges and ovulation ranges for the newest period plus projected
 * cycles. It treats index 0 as the newest period and higher indices as older ones, since notes are
 * fetched from the start of the oldest used period to the end of period 0's cycle.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.FertileAdapter;
import com.seltavio.periodtracker.core.AppConfig;
import com.seltavio.periodtracker.model_compat.FertileRange;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.ReportModel;

import java.util.ArrayList;

public class FertileFragment extends Fragment {

    public final String reportPageName = "report 受孕期页面";

    ReportModel reportModel;
    private ArrayList<Integer> dayTypes;

    /**
     * Multiplied by the model's cycle limit, this caps how many periods computeFertileRanges
     * reads; a limit of 4 allows 24 periods.
     */
    private final int windowDays = 6;
    private final int initialCount = 0;

    private FertileAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * True from onCreateView until refreshAdapter builds an adapter, so each newly inflated view
     * gets a new adapter bound to its own RecyclerView instead of a notify on an adapter tied to
     * the old one.
     */
    private boolean dataPending;
    private View rootView;
    /**
     * When true, loadData returns without loading or refreshing anything.
     */
    boolean stopped = false;

    BaseActivity activity;
    Handler handler = new FertileHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        activity = (BaseActivity) this.getActivity();
        // Inflated with a null parent, so the container passed in is not used and the XML root's
        // layout params are not applied.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_f_o, null);

        dataPending = true;
        initRecyclerView();
        // Creates a fresh ReportModel, so results from a previous view are dropped before loadData
        // runs.
        initDayList();
        loadData();
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A null animator turns off item change animations, so notifyDataSetChanged redraws rows
        // without fading them.
        RecyclerView.ItemAnimator animator = null;
        recyclerView.setItemAnimator(animator);
    }

    private void initDayList() {
        reportModel = new ReportModel();
        dayTypes = new ArrayList<>();

        // The adapter gets these two item types, 0 and 1, in this order.
        dayTypes.add(0);
        dayTypes.add(1);
    }

    /**
     * Only notifies the existing adapter when one exists and no new view is waiting; otherwise it
     * builds a FertileAdapter over the current dayTypes and reportModel and attaches it.
     */
    final void refreshAdapter() {
        if (adapter != null && !dataPending) {
            adapter.notifyDataSetChanged();
            return;
        }

        dataPending = false;
        adapter = new FertileAdapter(this.activity, this.dayTypes, reportModel);
        adapter.setOnItemClickListener(new FertileItemListener(this));
        recyclerView.setAdapter(adapter);
    }

    public void loadData() {
        // Nothing is loaded once stopped is set or before initDayList has created a model.
        if (reportModel == null || stopped) {
            return;
        }

        // With no stored periods, an empty model is shown on the calling thread and no background
        // work starts.
        if (AppConfig.periods.size() == 0) {
            reportModel = new ReportModel();
            refreshAdapter();
        } else {
            new FertileLoadThread(this).start();
        }
    }

    /**
     * Rebuilds both range lists from scratch and stores them in reportModel, even when they stay
     * empty.
     */
    final void computeFertileRanges() {

        ArrayList<FertileRange> fertileRanges = new ArrayList<>();
        ArrayList<FertileRange> ovulationRanges = new ArrayList<>();

        int count = AppConfig.periods.size();
        int maxCount = windowDays * reportModel.getCycleLimit();

        // Example: with a cycle limit of 4 and 30 stored periods, maxCount is 24, the model is
        // marked truncated and only indices 0 to 23 are read.
        if (count <= maxCount) {
            reportModel.setTruncated(false);
        } else {
            reportModel.setTruncated(true);
            count = maxCount;
        }

        if (count > 0) {
            // Period 0 is left out of the loop below, which starts at index 1, and is handled
            // after it.
            PeriodCompat pro_period = AppConfig.periods.get(0);

            // get notes from first to the end of last period
            long first_date = AppConfig.periods.get(count - 1).getMenses_start();
            // The note window ends at period 0's start plus its cycle offset.
            long last_date = AppConfig.PermissionChecker.addDays(AppConfig.periods.get(0).getMenses_start(), AppConfig.periods.get(0).getCycleOffset(true));

            ArrayList<NoteCompat> ns = AppConfig.noteStore.getNotes(activity, first_date, last_date);

            ArrayList<NoteCompat> notes = new ArrayList<>();
            //only keep notes with a count above zero
            for (int k = 0; k < ns.size(); k++) {
                if (ns.get(k).getCount() > 0) {
                    notes.add(ns.get(k));
                }
            }
            // Only the filtered list is used after this point.
            ns.clear();

            int defaultLuteal = AppConfig.getDefaultLutealLength(activity);
            // Each older period that is not a pregnancy may add one entry to fertileRanges; all
            // skip checks happen through continue.
            for (int j = 1; j < count; j++) {
                PeriodCompat p = AppConfig.periods.get(j);
                if (!p.isPregnancy()) {

                    long last_p_date = p.getMenses_start();
                    long last_p_end_date = AppConfig.PermissionChecker.addDays(p.getMenses_start(), p.getPeriod_length());
                    PeriodCompat tp = new PeriodCompat();
                    boolean found = false;

                    // estimate the ovulation day from the notes inside this cycle
                    for (NoteCompat note : notes) {
                        if (note.getDate() >= last_p_date && note.getDate() <= last_p_end_date) {
                            if (!found) {
                                found = true;
                                tp.setMenses_start(note.getDate());
                                tp.setMenses_length(AppConfig.PermissionChecker.daysBetween(note.getDate(), last_p_end_date));
                            } else {
                                int t = AppConfig.PermissionChecker.daysBetween(note.getDate(), last_p_end_date);
                                if (Math.abs(defaultLuteal - t) < Math.abs(defaultLuteal - tp.getCycleOffset(true))) {
                                    tp.setMenses_length(t);
                                }
                                tp.setPeriod_length(AppConfig.PermissionChecker.daysBetween(tp.getMenses_start(), note.getDate()));
                            }
                        } else if (note.getDate() > last_p_end_date) {
                            break;
                        }
                    }

                    // With no note in the span, the ovulation day is estimated as start plus
                    // period length minus luteal length; for a 28-day period with luteal 14 that
                    // is day 14. The period is skipped if that gap is not at least one day past
                    // the default menses length.
                    if (!found) {
                        int LL;
                        int PL;
                        int L;

                        LL = AppConfig.PermissionChecker.getLutealLength(activity, AppConfig.noteStore, p);
                        PL = p.getPeriod_length();
                        L = PL - LL;

                        if (PL < 21 || LL < 0) {
                            continue;
                        }
                        if (L < AppConfig.PermissionChecker.getDefaultMensesLength(activity) + 1) {
                            continue;
                        }

                        tp.setMenses_start(AppConfig.PermissionChecker.addDays(p.getMenses_start(), L));
                        tp.setMenses_length(LL);
                    }

                    // These values are recomputed whether or not a note was found; C is the
                    // absolute cycle offset of this period.
                    int LL = AppConfig.PermissionChecker.getLutealLength(activity, AppConfig.noteStore, p);
                    int PL = p.getPeriod_length();
                    int C = Math.abs(p.getCycleOffset(true));
                    int L = PL - LL;

                    //the luteal length must not be negative
                    if (LL < 0) {
                        continue;
                    }

                    if (PL < 21) {
                        continue;
                    }
                    //if L < C + 1, there is no active fertile range in this cycle
                    if (L < C + 1) {
                        continue;
                    }

                    FertileRange frg = new FertileRange();

                    // Example: PL 28, LL 14 gives L 14, and with C 5 the test 14 >= 11 holds, so
                    // the range runs from day 9 to day 15. With L 8 and C 5 the else branch runs
                    // from day 6 for L - C = 3 days, to day 9.
                    if (L >= C + 1 + 5) {
                        long fs = AppConfig.PermissionChecker.addDays(p.getMenses_start(), L - 5);
                        FertileRange fr = new FertileRange();
                        fr.setStart(fs);
                        fr.setMensesStart(tp.getMenses_start());
                        fr.setEnd(AppConfig.PermissionChecker.addDays(fs, 6));
                        fertileRanges.add(fr);
                    } else {
                        long fs = AppConfig.PermissionChecker.addDays(p.getMenses_start(), C + 1);
                        FertileRange fr = new FertileRange();
                        fr.setStart(fs);
                        fr.setMensesStart(tp.getMenses_start());
                        fr.setEnd(AppConfig.PermissionChecker.addDays(fs, L - C - 1 + 1));
                        fertileRanges.add(fr);
                    }
                }
            }

            // For the newest period, the range goes into ovulationRanges and its menses start is
            // the estimated ovulation day tdate.
            if (!pro_period.isPregnancy()) {
                int LL = AppConfig.PermissionChecker.getLutealLength(activity, AppConfig.noteStore, pro_period);
                int PL = pro_period.getPeriod_length();
                int C = Math.abs(pro_period.getCycleOffset(true));
                int L = PL - LL;

                long tdate = AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), L);

                if (PL >= 21) {
                    if (L >= C + 1 + 5) {
                        FertileRange fertileRange = new FertileRange();
                        fertileRange.setStart(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), L - 5));
                        fertileRange.setMensesStart(tdate);
                        fertileRange.setEnd(AppConfig.PermissionChecker.addDays(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), L - 5), 6));
                        ovulationRanges.add(fertileRange);
                    } else if (L >= C + 1) {
                        FertileRange fertileRange = new FertileRange();
                        fertileRange.setStart(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), C + 1));
                        fertileRange.setMensesStart(tdate);
                        fertileRange.setEnd(AppConfig.PermissionChecker.addDays(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), C + 1), L - C - 1 + 1));
                        ovulationRanges.add(fertileRange);
                    }

                    // project the following cycles from the latest period with the default lengths
                    int _LL = AppConfig.PermissionChecker.getLutealLength(activity, AppConfig.noteStore, null);
                    int _PL = AppConfig.PermissionChecker.getDefaultMensesLength(activity);
                    int _L = PL - _LL;
                    long udate = AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), _L);
                    int CycleCount = 12;
                    // Example: PL 28, default luteal 14 and default menses 5 give _L 14 >= 11, so
                    // the first projected range starts at day 9 + 28 = 37 and ends 6 days later;
                    // the next starts at day 65.
                    if (_L >= _PL + 1 + 5) {
                        long nstart = AppConfig.PermissionChecker.addDays(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), _L - 5), PL);
                        for (int s = 1; s < CycleCount; s++) {
                            FertileRange frg = new FertileRange();
                            frg.setStart(nstart);
                            frg.setMensesStart(AppConfig.PermissionChecker.addDays(udate, PL * s));
                            frg.setEnd(AppConfig.PermissionChecker.addDays(nstart, 6));
                            ovulationRanges.add(frg);
                            nstart = AppConfig.PermissionChecker.addDays(nstart, PL);
                        }
                    } else if (_L >= _PL + 1) {
                        // In the shorter case, each projected range starts _PL + 1 days into its
                        // cycle and lasts _L - _PL days.
                        long nstart = AppConfig.PermissionChecker.addDays(AppConfig.PermissionChecker.addDays(pro_period.getMenses_start(), _PL + 1), PL);
                        for (int s = 1; s < CycleCount; s++) {
                            FertileRange frg = new FertileRange();
                            frg.setStart(nstart);
                            frg.setMensesStart(AppConfig.PermissionChecker.addDays(udate, PL * s));
                            frg.setEnd(AppConfig.PermissionChecker.addDays(nstart, _L - _PL - 1 + 1));
                            ovulationRanges.add(frg);
                            nstart = AppConfig.PermissionChecker.addDays(nstart, PL);
                        }
                    }
                }
            }
        }

        reportModel.setFertileRanges(fertileRanges);
        reportModel.setOvulationRanges(ovulationRanges);
    }
}
