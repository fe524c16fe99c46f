package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.TimelineAdapter;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.view.MoodIconLoader;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import timelinetrack.TimelineTracker;
import timelineads.TimelineAdsHelper;

public class TimelineFragment extends Fragment {
	private ListView timelineList;
	private ArrayList<NoteCompat> notes;
	private TimelineAdapter adapter;
	private LinkedHashMap<Integer, HashMap<String, Integer>> symptomIcons;
	private LinkedHashMap<Integer, HashMap<String, Integer>> moodIcons;
	private View rootView;
	private BaseActivity activity;
	private final String tag = StringDecoder.decode("", "");
	private final int typeLoad = 1;
	private final int typeAppend = 2;
	private int page = 1;
	private boolean loadingMore = false;

	private void initAdapter() {
		notes = new ArrayList<>();
		MoodIconLoader loader = new MoodIconLoader(activity);
		symptomIcons = loader.loadModes();
		SymptomMapProvider provider = new SymptomMapProvider(activity);
		moodIcons = provider.getSymptomMap();
		adapter = new TimelineAdapter(activity, notes, "", symptomIcons, moodIcons, activity.locale);
	}

	private void setListeners() {
		timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				if (notes.size() > 1 && adapter.isLoading()
						&& position == notes.size() - 1) {
					// no action for the last row while more notes can be loaded
				} else {
					long d = notes.get(position).getDate();
					Intent i = new Intent(activity, CalendarActivity.class);
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(d);
					i.putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils
							.getMonthStart(PeriodPrefs.dateUtils.getMillisFromDate(c.get(Calendar.YEAR),
									c.get(Calendar.MONTH), c.get(Calendar.DATE))));
					i.putExtra(StringDecoder.decode("", ""), c.get(Calendar.DATE));
					i.putExtra(StringDecoder.decode("", ""), 3);
					activity.startActivityForResult(i, 3);
				}
			}
		});

		timelineList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && adapter.isLoading() && !loadingMore) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						//load more data
						loadingMore = true;
						page = page + 1;
						final int loadPage = page;
						new Thread(new Runnable() {
							@Override
							public void run() {
								ArrayList<NoteCompat> addNotes = new ArrayList<>();
								int pagesize = 12;
								addNotes.addAll(PeriodPrefs.periodStore.getNotesPage(activity, pagesize, loadPage));
								Message msg = Message.obtain();
								msg.what = typeAppend;
								msg.obj = addNotes;
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					//load content
					if (notes == null) return;
					notes.clear();
					Bundle b = msg.getData();
					ArrayList<NoteCompat> l = (ArrayList<NoteCompat>) msg.obj;
					notes.addAll(l);
					adapter = new TimelineAdapter(activity, notes,
							b.getString(StringDecoder.decode("", "")), symptomIcons,
							moodIcons, activity.locale);
					timelineList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;

				case 2:
					loadingMore = false;
					if (notes.size() != 0) notes.remove(notes.size() - 1);
					notes.addAll((ArrayList<NoteCompat>) msg.obj);
					if (((ArrayList<NoteCompat>) msg.obj).size() % 13 == 0)
						adapter.setLoading(true);
					else
						adapter.setLoading(false);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};

	public void loadNotes(final String query) {
		page = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NoteCompat> initNotes = new ArrayList<>();
				int initPageSize = 12;
				if (query.equals("")) {
					initNotes.addAll(PeriodPrefs.periodStore.getNotesPage(activity, initPageSize, 1));
				} else {
					String q = query.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
							.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
							.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
							.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
					initNotes.addAll(PeriodPrefs.periodStore.searchNotes(activity, q, initPageSize, 1));
				}
				Message msg = Message.obtain();
				msg.what = typeLoad;
				Bundle b = new Bundle();
				msg.obj = initNotes;
				b.putString(StringDecoder.decode("", ""), query);
				msg.setData(b);

				handler.sendMessage(msg);
			}
		}).start();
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

		rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_timeline, null);

		findViews();
		initAdapter();
		loadNotes("");
		setListeners();

		Context act = requireContext();
		TimelineTracker.init(act);
		TimelineAdsHelper.init(act);

		return rootView;
	}

	private void findViews() {
		timelineList = rootView.findViewById(R.id.timeline_list);
	}
}
