/*
 * Lets the user pick mood tags for one day. CellNoteData, built from the Cell in the intent, holds
 * the options and the selected ids, and NoteListAdapter draws rows described by small maps of
 * ints. Leaving by back, home or done logs an event, joins the selected ids into the note text,
 * saves the note, updates a JSON tally of how often each id was picked, and returns the text and
 * the period id.
 */
package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NoteListAdapter;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.model.CellNoteData;
import app.report.ReportHelper;
import app.stats.StatsHelper;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteMoodActivity extends BaseSettingActivity {

    private RecyclerView recyclerView;
    private NoteListAdapter adapter;
    /**
     * One map per row: the first key holds the row kind (1 and 2 are headers, 3 is an option row,
     * 4 is the footer), and kind 3 rows also store their row index.
     */
    private ArrayList<HashMap<String, Integer>> moodItems;
    private CellNoteData cellNoteData;

    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.mood_recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_mood);

        initRecyclerView();
        // Must run before setupAdapter, which attaches the adapter created here.
        initData();
        setupAdapter();
        ReportHelper.init(this);
        StatsHelper.init(this);
    }

    public void initData() {
        Intent intent = getIntent();
        Cell cell = (Cell) intent.getSerializableExtra(StringDecoder.decode("", ""));
        cellNoteData = new CellNoteData(this, cell);
        moodItems = new ArrayList<>();
        HashMap<String, Integer> header1Map = new HashMap<>();
        header1Map.put(StringDecoder.decode("", ""), 1);
        moodItems.add(header1Map);
        HashMap<String, Integer> header2Map = new HashMap<>();
        header2Map.put(StringDecoder.decode("", ""), 2);
        moodItems.add(header2Map);
        int listSize = cellNoteData.extraDays.size();
        // Rounds up so that each row holds three options; 7 options give 2 + 1 = 3 rows, and the
        // list has 2 + 3 + 1 = 6 entries.
        int rowCount = listSize / 3 + (listSize % 3 == 0 ? 0 : 1);
        for (int i = 0; i < rowCount; i++) {
            HashMap<String, Integer> rowMap = new HashMap<>();
            rowMap.put(StringDecoder.decode("", ""), 3);
            rowMap.put(StringDecoder.decode("", ""), i);
            moodItems.add(rowMap);
        }
        HashMap<String, Integer> footMap = new HashMap<>();
        footMap.put(StringDecoder.decode("", ""), 4);
        moodItems.add(footMap);
        adapter = new NoteListAdapter(this, moodItems, cellNoteData);
    }

    public void setupAdapter() {
        setToolbarTitle(getString(R.string.add_mood_title));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), trackingName, null);
                saveAndFinish();
                return true;
            case R.id.menu_done:
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), trackingName, null);
                saveAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), trackingName, null);
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveAndFinish() {
        Intent intent = new Intent();
        String tagsStr = "";
        for (int p = 0; p < cellNoteData.noteDays.size(); p++) {
            // Each selected id is followed by the decoded separator; with no selection the text is
            // empty, or just the prefix when fromMarked is set.
            tagsStr += String.valueOf(cellNoteData.noteDays.get(p)) + StringDecoder.decode("", "");
        }
        if (cellNoteData.fromMarked) {
            tagsStr = StringDecoder.decode("", "") + tagsStr;
        }
        String secretStr = "";
        // Every id in allDays is joined the same way and stored in prefs apart from the note.
        for (int p = 0; p < cellNoteData.allDays.size(); p++) {
            secretStr += String.valueOf(cellNoteData.allDays.get(p)) + StringDecoder.decode("", "");
        }
        PeriodPrefs.setSecretKey(this, secretStr);
        intent.putExtra(StringDecoder.decode("", ""), tagsStr);
        // The note text is set and saved before saveMoodCounts runs, so a failure in the tally
        // does not lose the note.
        cellNoteData.cell.getNote().setText(tagsStr);
        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, cellNoteData.cell.getNote());
        saveMoodCounts();
        intent.putExtra(StringDecoder.decode("", ""), cellNoteData.cell.getNote().getPeriodId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps a running count of how often each tag id has been selected, stored in prefs as a JSON
     * array of id and count objects.
     */
    private void saveMoodCounts() {
        try {
            JSONArray tagsArray;
            String rawContent = "";
            // Concatenating onto an empty string turns a null stored value into text rather than
            // failing at startsWith.
            rawContent = rawContent + PeriodPrefs.getDefaultText(this);
            if (rawContent.startsWith(StringDecoder.decode("", ""))) {
                tagsArray = new JSONArray(rawContent);
                // With stored [{id 5, count 2}] and selection [5, 8], id 5 goes to 3 and a new
                // entry for 8 starts at 1. If a new id appears twice in the selection, the first
                // pass adds it and the second pass raises it to 2.
                for (int i = 0; i < cellNoteData.noteDays.size(); i++) {
                    boolean exists = false;
                    for (int j = 0; j < tagsArray.length(); j++) {
                        JSONObject tagObj = tagsArray.getJSONObject(j);
                        int tagId = tagObj.getInt(StringDecoder.decode("", ""));
                        if (tagId == cellNoteData.noteDays.get(i)) {
                            exists = true;
                            int count = tagObj.getInt(StringDecoder.decode("", ""));
                            tagObj.put(StringDecoder.decode("", ""), count + 1);
                            tagsArray.put(j, tagObj);
                            break;
                        }
                    }
                    if (!exists) {
                        JSONObject newTag = new JSONObject();
                        newTag.put(StringDecoder.decode("", ""), cellNoteData.noteDays.get(i));
                        newTag.put(StringDecoder.decode("", ""), 1);
                        tagsArray.put(newTag);
                    }
                }
            } else {
                // With no valid stored array, the tally starts fresh with a count of 1 for each
                // selected id.
                tagsArray = new JSONArray();
                for (int i = 0; i < cellNoteData.noteDays.size(); i++) {
                    JSONObject newTag = new JSONObject();
                    newTag.put(StringDecoder.decode("", ""), cellNoteData.noteDays.get(i));
                    newTag.put(StringDecoder.decode("", ""), 1);
                    tagsArray.put(newTag);
                }
            }
            // A malformed stored array throws while parsing, so the catch logs it and the old
            // tally is left unchanged.
            PeriodPrefs.setShareText(this, tagsArray.toString());
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void setTrackingName() {
        trackingName = StringDecoder.decode("", "");
    }
}
