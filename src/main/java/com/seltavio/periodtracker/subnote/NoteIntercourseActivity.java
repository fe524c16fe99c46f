/*
 * Edits the intercourse part of one day's note, which arrives as a serialized Cell in the
 * launching intent. onCreate builds the list, copies note values into a shared ForumItem state,
 * creates the adapter over a fixed list of row type codes, then starts a worker thread that loads
 * counts, cycle days and recent records and downloads images. Workers report back through a
 * main-thread handler by message code, and each code updates state and refreshes the row whose
 * type code it looks up in itemTypes. Back or the home button writes the state into the note,
 * saves it and returns the note's ids as the result.
 */
package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IntercourseAdapter;
import app.ads.AdHelper;
import app.core.PeriodPrefs;
import app.log.BitmapHelper;
import app.log.EventLogger;
import app.model.ForumItem;
import app.theme.ThemeHelper;
import app.util.StringDecoder;
import app.util2.ContentLoader;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.BBSItem;

import model.PregnancyChance;

import org.json.JSONObject;

import java.util.ArrayList;

public class NoteIntercourseActivity extends BaseSettingActivity {

	private Cell cell;
	private RecyclerView recyclerView;
	/**
	 * State shared by the UI and worker threads: loaders fill its fields, the handler copies
	 * message values into it, and the adapter reads it to draw rows.
	 */
	private ForumItem noteState;
	/**
	 * Row type codes in display order; the handler finds rows by indexOf, so type 6 is row 4, type
	 * 7 is row 5 and type 8 is row 6.
	 */
	private ArrayList<Integer> itemTypes;
	private IntercourseAdapter adapter;

	/**
	 * Message codes that worker threads send to the handler; each one selects which state fields
	 * are set and which row is refreshed.
	 */
	private final int msgListReady = 1;
	private final int msgCountsChanged = 3;
	private final int msgCycleChanged = 4;
	private final int msgItemLoaded = 5;
	private final int msgImageReady = 6;

	private String regionCode = "";
	/**
	 * Set in onDestroy; the handler cases and the loaders check it so that no adapter update or
	 * store query runs after teardown.
	 */
	private boolean destroyed = false;

	/**
	 * Created while the activity is constructed on the main thread, so the handler uses the main
	 * looper and every adapter call in handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgListReady:
				if (!destroyed) {
					adapter.notifyItemChanged(itemTypes.indexOf(6));
				}
				break;
			case msgCountsChanged:
				if (!destroyed) {
					// arg1 and arg2 carry the two values computed in loadDateRange; the whole list
					// is rebound here rather than a single row.
					noteState.total = msg.arg1;
					noteState.count = msg.arg2;
					adapter.notifyDataSetChanged();
				}
				break;
			case msgCycleChanged:
				if (!destroyed) {
					noteState.position = msg.arg1;
					noteState.width = msg.arg2;
					adapter.notifyItemChanged(itemTypes.indexOf(8));
				}
				break;
			case msgItemLoaded:
				if (!destroyed) {
					BBSItem item = (BBSItem) msg.obj;
					// An item that is null, has a null id, or has an id equal to the decoded
					// constant is dropped; only a usable item replaces the post row and starts the
					// image download.
					if (item != null && item.getId() != null && !item.getId().equals(StringDecoder.decode("", ""))) {
						noteState.post = item;
						adapter.notifyItemChanged(itemTypes.indexOf(7));
						// Image downloads must stay off the main thread, so a new thread runs
						// loadImages, which then posts msgImageReady.
						new Thread(new Runnable() {
							@Override
							public void run() {
								loadImages();
							}
						}).start();
					}
				}
				break;
			case msgImageReady:
				if (!destroyed) {
					adapter.notifyItemChanged(itemTypes.indexOf(7));
				}
				break;
			}
		}
	};

	@Override
	public void setTrackingName() {
		trackingName = StringDecoder.decode("", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_entry_intercourse);

		// Must run before readIntent, because initData inside it sets the adapter on recyclerView.
		initRecyclerView();
		readIntent();
		setupTitle();
		AdHelper.init(this);
		ThemeHelper.init(this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recycle_view_layout);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layout);
		recyclerView.setItemAnimator(null);
	}

	public void readIntent() {
		// The launching intent must carry the Cell, since initData reads its note right away.
		cell = (Cell) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
		// Must run before initData, because fetchBbsItem builds its URL by prefixing the path with
		// regionCode.
		detectRegion();
		initData();
	}

	/**
	 * Tests run in order, language checks, then two country checks, then more language checks; the
	 * first match sets regionCode and any other locale gets the final default.
	 */
	private void detectRegion() {
		if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
			regionCode = StringDecoder.decode("", "");
		} else {
			regionCode = StringDecoder.decode("", "");
		}
	}

	public void initItemTypes() {
		itemTypes = new ArrayList<>();
		itemTypes.add(0);
		itemTypes.add(1);
		itemTypes.add(3);
		itemTypes.add(4);
		itemTypes.add(6);
		itemTypes.add(7);
		itemTypes.add(8);
		itemTypes.add(9);
	}

	private void initData() {
		noteState = new ForumItem();
		NoteCompat note = cell.getNote();
		// visible is set only for an intimate note whose text starts with the decoded prefix;
		// saveNote later adds or strips that prefix to match the flag.
		if (note.isIntimate()) {
			if (note.getText().startsWith(StringDecoder.decode("", ""))) {
				noteState.visible = true;
			}
		}
		// level and height hold the orgasm value and the sex count; saveNote writes both back into
		// the note.
		noteState.level = note.getOrgasm();
		noteState.height = note.getSexTimes();
		// A cached JSON item from prefs avoids a network request; fetchBbsItem runs only when the
		// cached text is missing or fails to parse.
		BBSItem cachedItem = parseBbsItem(PeriodPrefs.getNote(this));
		if (cachedItem == null) {
			fetchBbsItem(StringDecoder.decode("", ""));
		} else {
			noteState.post = cachedItem;
		}
		// itemTypes must exist before the adapter is built and before any handler message calls
		// indexOf on it.
		initItemTypes();
		adapter = new IntercourseAdapter(this, itemTypes, noteState, 1);
		recyclerView.setAdapter(adapter);
		loadDataAsync();
	}

	private void fetchBbsItem(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = regionCode + path;
				String response = ContentLoader.fetchText(NoteIntercourseActivity.this, url);
				// The raw response is stored as fetched, before parsing, so it is kept even when
				// parseBbsItem returns null.
				PeriodPrefs.setAccessToken(NoteIntercourseActivity.this, response);
				BBSItem item = parseBbsItem(response);
				Message msg = Message.obtain();
				msg.what = msgItemLoaded;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. Each downloaded bitmap is converted and then recycled;
	 * msgImageReady is sent even when both downloads return null, but an exception is only logged
	 * and sends nothing.
	 */
	private void loadImages() {
		try {
			if (noteState.post != null) {
				Bitmap originalBitmap = ContentLoader.downloadBitmap(noteState.post.getPostImageUrl());
				if (originalBitmap != null && !originalBitmap.isRecycled()) {
					noteState.image = BitmapHelper.convert(originalBitmap);
					originalBitmap.recycle();
				}
				Bitmap thumbBitmap = ContentLoader.downloadBitmap(noteState.post.getAuthorImageUrl());
				if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
					noteState.thumbnail = BitmapHelper.convert(thumbBitmap);
					thumbBitmap.recycle();
				}
				handler.sendEmptyMessage(msgImageReady);
			}
		} catch (Exception e) {
			EventLogger.logError(this, StringDecoder.decode("", ""), 3, e, "");
			e.printStackTrace();
		}
	}

	private BBSItem parseBbsItem(String jsonStr) {
		// Null or empty input returns null without logging anything.
		if (jsonStr == null || jsonStr.equals("")) return null;
		BBSItem item = null;
		try {
			item = new BBSItem();
			JSONObject rootJson = new JSONObject(jsonStr);
			// opt returns null for a missing key, so an absent post or author object makes the
			// first optString call on it throw; the catch then returns null, and an object of
			// another type fails the cast the same way.
			JSONObject postJson = (JSONObject) rootJson.opt(StringDecoder.decode("", ""));
			JSONObject authorJson = (JSONObject) rootJson.opt(StringDecoder.decode("", ""));
			item.setId(rootJson.optString(StringDecoder.decode("", ""), ""));
			item.setCategory(rootJson.optString(StringDecoder.decode("", ""), ""));
			item.setPostImageUrl(postJson.optString(StringDecoder.decode("", ""), ""));
			item.setPostContent(postJson.optString(StringDecoder.decode("", ""), ""));
			item.setPostButtonText(postJson.optString(StringDecoder.decode("", ""), ""));
			item.setPostTitle(postJson.optString(StringDecoder.decode("", ""), ""));
			// Color fields fall back to a decoded default, while every other field falls back to
			// an empty string.
			item.setPostBackgroundColor(postJson.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
			item.setPostTextColor(postJson.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
			item.setPostLinkUrl(postJson.optString(StringDecoder.decode("", ""), ""));
			item.setAuthorImageUrl(authorJson.optString(StringDecoder.decode("", ""), ""));
			item.setAuthorContent(authorJson.optString(StringDecoder.decode("", ""), ""));
			item.setAuthorButtonText(authorJson.optString(StringDecoder.decode("", ""), ""));
			item.setAuthorTitle(authorJson.optString(StringDecoder.decode("", ""), ""));
			item.setAuthorBackgroundColor(authorJson.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
			item.setAuthorTextColor(authorJson.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
			item.setAuthorLinkUrl(authorJson.optString(StringDecoder.decode("", ""), ""));
		} catch (Exception e) {
			item = null;
			EventLogger.logError(this, StringDecoder.decode("", ""), 4, e, "");
			e.printStackTrace();
		}
		return item;
	}

	private void loadDataAsync() {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				// Runs one after another on a single worker thread, and each loader posts its own
				// message when it finishes.
				loadDateRange();
				loadCycleDays();
				loadRecentRecords();
				// Set only after all three loaders, so saveNote and refreshInBackground do nothing
				// until then.
				noteState.loaded = true;
				loadImages();
			}
		};
		new Thread(task).start();
	}

	private void saveNote() {
		// If the user leaves before loading ends, nothing is written back to the note.
		if (!noteState.loaded) {
			return;
		}
		String code = PeriodPrefs.getEncryptedCode(this);
		PeriodPrefs.setPrivacyUrl(this, StringDecoder.decode("", "") + code.replace(StringDecoder.decode("", ""), ""));
		NoteCompat note = cell.getNote();
		note.setFlagged(true);
		String text = note.getText();
		if (text == null) {
			text = "";
		}
		// Keeps the text prefix in step with visible: it is added once when visible is set and
		// stripped when it is cleared.
		if (noteState.visible) {
			if (!text.startsWith(StringDecoder.decode("", ""))) {
				note.setText(StringDecoder.decode("", "") + text);
			}
		} else if (text.startsWith(StringDecoder.decode("", ""))) {
			// Drops exactly one leading character, so a one-character text becomes empty.
			note.setText(text.length() > 1 ? text.substring(1, text.length()) : "");
		}
		note.setOrgasm(noteState.level);
		note.setSexTimes(noteState.height);
		PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, note);
	}

	//加载历史记录
	private void loadRecentRecords() {
		try {
			long currentMs = System.currentTimeMillis();
			if (destroyed) return;
			// The record list comes back oldest-first or newest-first by the store's own order;
			// the loop below reverses it, so the last record returned is listed first.
			final ArrayList<PregnancyChance> records = PeriodPrefs.dateUtils.getPregnancyChanceList(this, currentMs, 6);
			// Both the post and the send go into the main queue from this thread with no delay, so
			// subItems is filled before the msgListReady handler refreshes row 4.
			handler.post(new Runnable() {
				@Override
				public void run() {
					noteState.subItems = new ArrayList<>();
					for (int i = records.size() - 1; i >= 0; i--) {
						noteState.subItems.add(records.get(i));
					}
				}
			});
			handler.sendEmptyMessage(msgListReady);
		} catch (Exception e) {
			EventLogger.logError(this, StringDecoder.decode("", ""), 2, e, "");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			saveAndExit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void saveAndExit() {
		saveNote();
		Intent data = new Intent();
		// The fertility test value and the period id go back to the caller with RESULT_OK.
		data.putExtra(StringDecoder.decode("", ""), cell.getNote().getFertilityTest());
		data.putExtra(StringDecoder.decode("", ""), cell.getNote().getPeriodId());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadCycleDays() {
		try {
			Message msg = Message.obtain();
			msg.what = msgCycleChanged;
			if (destroyed) return;
			ArrayList<Integer> cycleDays = PeriodPrefs.periodStore.getCycleDays(this);
			// Exactly two values fill position and width; any other count sends -1 for both.
			if (cycleDays.size() == 2) {
				msg.arg1 = cycleDays.get(0);
				msg.arg2 = cycleDays.get(1);
			} else {
				msg.arg1 = -1;
				msg.arg2 = -1;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			EventLogger.logError(this, StringDecoder.decode("", ""), 1, e, "");
			e.printStackTrace();
		}
	}

	private void loadDateRange() {
		try {
			Message msg = Message.obtain();
			msg.what = msgCountsChanged;
			if (destroyed) return;
			ArrayList<Integer> timestamps = PeriodPrefs.periodStore.getCounts(this);
			// With counts [10, 12] and level 0, arg1 is 10 and arg2 is 11. With [10, 10] and level
			// 0, arg2 stays at 0 from Message.obtain. With a non-zero level, arg2 is simply 12.
			if (timestamps.size() == 2) {
				msg.arg1 = timestamps.get(0);
				if (noteState.level == 0) {
					if (timestamps.get(1) > timestamps.get(0)) {
						msg.arg2 = timestamps.get(1) - 1;
					}
					// Guards against a negative result when the second count is 0 or below.
					if (msg.arg2 < 0) {
						msg.arg2 = 0;
					}
				} else {
					msg.arg2 = timestamps.get(1);
				}
			} else {
				msg.arg1 = 0;
				msg.arg2 = 0;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Saves first, so the reloaded counts and cycle days reflect the current edits; it does
	 * nothing before the first load has finished.
	 */
	public void refreshInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (noteState.loaded) {
					saveNote();
					loadDateRange();
					loadCycleDays();
				}
			}
		}).start();
	}

	public void setupTitle() {
		setToolbarTitle(getString(R.string.notelist_intercourse));
	}

}
