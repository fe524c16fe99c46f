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

import app.adapter.PeriodSelection;
import app.adapter.ReportCardAdapter;
import app.core.PeriodPrefs;
import app.model.PeriodHistory;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Calendar;

import logads.LogAdsHelper;
import logtrack.LogTracker;

public class LogFragment extends Fragment {

	private View rootView;
	private RecyclerView recyclerView;
	private ReportCardAdapter adapter;
	private ArrayList<Integer> modes;
	private PeriodHistory model;
	private BaseActivity activity;
	private boolean needsRefresh;
	private final int pageSize = 6;
	private final int firstPage = 1;

	private void initRecyclerView() {
		recyclerView = rootView.findViewById(R.id.recycle_view_layout);
		recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.setItemAnimator(null);
	}

	private void fillPeriodList() {
		ArrayList<PeriodCompat> periods = new ArrayList<>();

		int num = PeriodPrefs.periodList.size();
		// if display period list is large than the real size, limit the display
		// size to the real size.
		if (num <= model.getCycleCount() * pageSize) {
			model.setFlagged(false);
		} else {
			model.setFlagged(true);
			num = model.getCycleCount() * pageSize;
		}
		for (int i = 0; i < num; i++) {
			PeriodCompat p = PeriodPrefs.periodList.get(i);
			if (p.isPregnancy()) {
				PeriodCompat np = new PeriodCompat();
				np.setOffset(Integer.MAX_VALUE);
				np.setDate(p.getDate());
				np.setDuration(p.getDuration());
				np.setPregnancy(p.isPregnancy());
				np.setPeriodId(p.getPeriodId());
				np.setFlagged(false);
				periods.add(np);
			}

			if (i == 0) {
				p.setFlagged(true);
			} else {
				Calendar pc = Calendar.getInstance();
				pc.setTimeInMillis(p.getDate());
				int year = pc.get(Calendar.YEAR);
				PeriodCompat pn = PeriodPrefs.periodList.get(i - 1);
				pc.setTimeInMillis(pn.getDate());
				int yearn = pc.get(Calendar.YEAR);
				if (year != yearn) {
					p.setFlagged(true);
				} else {
					p.setFlagged(false);
				}
			}
			periods.add(p);
		}
		model.getSettings().setPeriods(periods);
		model.setPeriods(periods);
	}

	private void loadPredictedPeriods() {
		ArrayList<PeriodCompat> predictedPeriods = new ArrayList<>();

		if (!(PeriodPrefs.periodList.size() > 0 && PeriodPrefs.isBackupEnabled(activity))) {
			model.setPredictedPeriods(predictedPeriods);
			return;
		}
		PeriodCompat p = PeriodPrefs.periodList.get(0);
		if (p.isPregnancy()) {
			model.setPredictedPeriods(predictedPeriods);
			return;
		}

		long start = p.getDate();
		int duration = p.getDuration();
		int off = 0 - PeriodPrefs.dateUtils.getAverageDuration(activity);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(p.getDate());
		int year = c.get(Calendar.YEAR);
		for (int i = 1; i < 7; i++) {
			PeriodCompat pp = new PeriodCompat();
			pp.setDate(PeriodPrefs.dateUtils.addDays(start, duration));
			pp.setOffset(off);
			pp.setDuration(duration);

			c.setTimeInMillis(pp.getDate());
			int nyear = c.get(Calendar.YEAR);
			if (i == 1 || year != nyear) {
				pp.setFlagged(true);
				year = nyear;
			}

			predictedPeriods.add(pp);
			start = pp.getDate();
		}
		model.setPredictedPeriods(predictedPeriods);
	}

	private void initModels() {
		model = new PeriodHistory();
		modes = new ArrayList<>();
		modes.add(1);
		modes.add(0);
	}

	private void refreshAdapter() {
		if (adapter != null && !needsRefresh) {
			adapter.notifyDataSetChanged();
		} else {
			needsRefresh = false;
			adapter = new ReportCardAdapter(activity, modes, model, recyclerView);
			adapter.setChangeListener(new ReportCardAdapter.OnPeriodChangeListener() {
				@Override
				public void onChanged(boolean isChangedDays) {
					loadData();
					if (isChangedDays) {
						if (activity instanceof ReportActivity) {
							((ReportActivity) activity).fertileFragment.loadDataAsync();
							activity.supportInvalidateOptionsMenu();
						}
					}
				}
			});
			recyclerView.setAdapter(adapter);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				refreshAdapter();
			}
		}
	};

	public void loadData() {
		PeriodSelection selection = new PeriodSelection(activity, PeriodPrefs.dateUtils, PeriodPrefs.periodList);
		model.setSettings(selection);

		if (PeriodPrefs.periodList.size() == 0) {
			model.getSettings().setCurrentPeriod(
					PeriodPrefs.dateUtils.predictCycleLength(activity, new PeriodCompat()));
			ArrayList<PeriodCompat> periods = new ArrayList<>();
			model.getSettings().setPeriods(periods);
			model.setPeriods(periods);
			model.setPredictedPeriods(periods);
			model.setFlagged(false);
			model.setCycleCount(firstPage);
			refreshAdapter();
		} else {
			new Thread() {
				@Override
				public void run() {
					model.getSettings().setCurrentPeriod(
							PeriodPrefs.dateUtils.predictCycleLength(activity, new PeriodCompat()));
					fillPeriodList();
					loadPredictedPeriods();
					handler.sendEmptyMessage(1);
				}
			}.start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = (BaseActivity) getActivity();
		// Inflate the layout for this fragment
		rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_log, null);
		needsRefresh = true;

		initRecyclerView();
		initModels();
		loadData();

		Context act = requireContext();
		LogTracker.init(act);
		LogAdsHelper.init(act);

		return rootView;
	}

}
