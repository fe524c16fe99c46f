package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SymptomAdapter2;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.SympCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import symptomads.SymptomAdsHelper;
import symptomtrack.SymptomTracker;
import base.BaseFragment;

public class SymptomFragment extends BaseFragment {
	public final String tag = StringDecoder.decode("", "");
	private RecyclerView symptomList;
	private View rootView;
	private BaseActivity activity;

	public SymptomAdapter2 adapter;

	private void initRecyclerView() {
		symptomList = rootView.findViewById(R.id.symp_list);
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		symptomList.setLayoutManager(llm);
		symptomList.setItemAnimator(null);
	}

	private void loadSymptoms() {
		try {
			Calendar c = Calendar.getInstance();
			long end = PeriodPrefs.dateUtils.getTodayStart();
			c.setTimeInMillis(end);
			c.add(Calendar.DATE, -29);
			long start = c.getTimeInMillis();
			ArrayList<SympCompat> allSymptoms = PeriodPrefs.periodStore.getSymptomsBetween(activity, start, end);
			ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				HashMap<String, Object> item = new HashMap<>();
				item.put(StringDecoder.decode("", ""), 0);
				item.put(StringDecoder.decode("", ""), allSymptoms.get(i));
				hashMaps.add(item);
			}

			for (int i = 4; i < allSymptoms.size(); i++) {
				HashMap<String, Object> item = new HashMap<>();
				item.put(StringDecoder.decode("", ""), 0);
				item.put(StringDecoder.decode("", ""), allSymptoms.get(i));
				hashMaps.add(item);
			}

			adapter = new SymptomAdapter2(activity, hashMaps);
			symptomList.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_symp, null);

		initRecyclerView();
		loadSymptoms();

		Context act = requireContext();
		SymptomTracker.init(act);
		SymptomAdsHelper.init(act);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
