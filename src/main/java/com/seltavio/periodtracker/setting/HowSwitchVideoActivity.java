/*
 * Lists phone-switch help topics and, on a tap, logs an event and opens HelpWebviewActivity with
 * the topic's title resource and a two-video URL list chosen by language. loadItems builds the
 * rows once before setupList attaches SettingItemAdapter. onItemClick maps the tapped row to its
 * SettingItem and compares its id, a string resource id, with the branch ids. Each branch lists
 * its two videos in playback order under the "url" extra. HelpWebviewActivity plays them in
 * sequence through its completion listener, so the order in which the URLs are added is the order
 * the user sees.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.SettingItemAdapter;
import com.seltavio.periodtracker.model.SettingItem;
import app.log.EventLogger;

import java.util.ArrayList;

public class HowSwitchVideoActivity extends BaseSettingActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Rows in display order. Each row's id is a string resource id that onItemClick matches on.
	 */
	private ArrayList<SettingItem> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initViews();
		loadItems();
		setupList();
	}
	
	public void initViews() {
		listView = (ListView) findViewById(R.id.setting_list);
	}
	
	public void setupList() {
		setPageTitle(getString(R.string.legend_title));
		SettingItemAdapter adapter = new SettingItemAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void loadItems() {
		items = new ArrayList<SettingItem>();
		
		SettingItem item;
		
		item = new SettingItem();
		item.setType(0);
		// The title's string resource id doubles as the item id used for dispatch in onItemClick.
		item.setItemId(R.string.how_to_backup_u);
		item.setTitle(getString(R.string.how_to_backup_u));
		item.setEnabled(true);
		items.add(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long itemId) {
		// index is the ListView position, which matches the index in items because the adapter
		// wraps this list.
		int webType = items.get(index).getItemId();
		// Only the language code is compared, so es-MX and es-ES both take the es branch, and any
		// language other than ru or es gets the default pair.
		String language = locale.getLanguage().toLowerCase();
		// An id matching no branch logs nothing and opens nothing.
		if (webType == R.string.how_to_backup_u) {
			// Logs the tap under pageName, which is filled in by setPageName, with a label that
			// differs per branch.
			EventLogger.sendEvent(this, pageName, "通过Email", "", null);
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_u);
			ArrayList<String> urls = new ArrayList<String>();
			// Two URLs per language: HelpWebviewActivity plays index 0 first. When it finishes, 0
			// + 1 < 2 moves currentIndex to 1 and the second video plays.
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1928080_726772104070066_16122880_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715100_703168133102187_1493502495_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716446_819630364755275_99903030_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1489955_1530976250452429_1133226740_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10507273_524739407654893_191885388_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10508987_685633931517351_2082944159_n.mp4");
			}

			// A Serializable ArrayList, which is what the receiver's getSerializableExtra cast
			// expects.
			intent.putExtra("url", urls);
			startActivity(intent);
		} else if (webType == R.string.how_to_backup_ad) {
			EventLogger.sendEvent(this, pageName, "通过Googledrive", "", null);
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ad);
			ArrayList<String> urls = new ArrayList<String>();
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716332_458404994297506_1637462899_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716304_202797539890784_1725179736_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709082_777130105661594_1513165084_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10687752_282093755248244_1811993982_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10705970_810794625626931_1643260397_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10705723_286263974915541_82939926_n.mp4");
			}

			intent.putExtra("url", urls);
			startActivity(intent);
		} else if (webType == R.string.how_to_backup_ae) {
			EventLogger.sendEvent(this, pageName, "通过Dropbox", "", null);
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ae);
			ArrayList<String> urls = new ArrayList<String>();
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10714931_818235394894494_1679129893_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490050_336839379824434_1403771518_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1928026_1533213063581221_1061212632_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709057_294246480778912_1328635456_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10504758_258775064329425_602153283_n.mp4");
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10508908_752448241473745_1224690130_n.mp4");
			}

			intent.putExtra("url", urls);

			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen instead of deferring to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
        	return true; 
        }
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageName() {
		pageName = "视频帮助-如何切换手机";
	}
	
}
