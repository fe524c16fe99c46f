/*
 * Lists restore help topics and, on a tap, starts HelpWebviewActivity with that topic's title
 * resource and a one-element video URL list picked by language. loadItems fills the rows before
 * setupList gives them to SettingItemAdapter, so the list is never empty when the adapter is set.
 * onItemClick reads the tapped SettingItem's id, a string resource id, and chooses one of several
 * branches by comparing it. Every branch sends "title" and "url" extras in the form
 * HelpWebviewActivity expects.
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

import java.util.ArrayList;

public class HowRestoreVideoActivity extends BaseSettingActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Backing list for the adapter. A row's position in the ListView is its index here.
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
		// The string resource id serves both as the displayed title and as the key onItemClick
		// dispatches on.
		item.setItemId(R.string.how_to_backup_u);
		item.setTitle(getString(R.string.how_to_backup_u));
		item.setEnabled(true);
		items.add(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long itemId) {
		// Looks up the row by index, which lines up with items because the adapter wraps this same
		// list.
		int webType = items.get(index).getItemId();
		// Uses the language alone: ru and es each get a dedicated video, and every other language
		// falls back to the third URL.
		String language = locale.getLanguage().toLowerCase();
		// Ids outside these branches start no activity.
		if (webType == R.string.how_to_backup_u) {
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_u);
			ArrayList<String> urls = new ArrayList<String>();
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715100_703168133102187_1493502495_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1489955_1530976250452429_1133226740_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10508987_685633931517351_2082944159_n.mp4");
			}

			// Stored as a Serializable ArrayList, matching the receiver's getSerializableExtra
			// read.
			intent.putExtra("url", urls);
			startActivity(intent);
		} else if (webType == R.string.how_to_backup_ad) {
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ad);
			ArrayList<String> urls = new ArrayList<String>();
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10688607_371947079620934_312286376_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715296_799077066802745_759094851_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10507248_589179274530870_273959295_n.mp4");
			}

			intent.putExtra("url", urls);
			startActivity(intent);
		} else if (webType == R.string.how_to_backup_ae) {
			Intent intent = new Intent(this,
					HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ae);
			ArrayList<String> urls = new ArrayList<String>();
			if (language.equals("ru")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10714999_1492377084382297_1222307176_n.mp4");
			} else if (language.equals("es")) {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715542_1466547583610405_2113490973_n.mp4");
			} else {
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10511781_581322638647647_1845853142_n.mp4");
			}

			intent.putExtra("url", urls);

			startActivity(intent);
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of passing the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
        	return true; 
        }
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageName() {
		pageName = "视频帮助-如何恢复";
	}
	
}
