package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import app.log.EventLogger;
import app.util.StringDecoder;
import app.adapter.SymptomNoteAdapter;
import app.model.NoteDetails;
import app.core.PeriodPrefs;
import tracking.PageTracker;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteSymptomActivity extends BaseSettingActivity {
    private RecyclerView recyclerView;

    private SymptomNoteAdapter adapter;

    private ArrayList<HashMap<String, Integer>> symptomRows;
    private NoteDetails symptomHolder;
    private Cell cell;

    private void applyNoteText() {
        if (symptomHolder.cell.getNote().getFirstSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFirstSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFirstSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFirstSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSecondSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSecondSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSecondSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSecondSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getThirdSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getThirdSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getThirdSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getThirdSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFourthSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFourthSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFourthSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFourthSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFifthSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFifthSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFifthSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getFifthSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSixthSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSixthSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSixthSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSixthSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSeventhSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSeventhSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSeventhSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getSeventhSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getEighthSymptomLevel() == 1) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getEighthSymptomLevel() == 2) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getEighthSymptomLevel() == 3) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else if (symptomHolder.cell.getNote().getEighthSymptomLevel() == 4) {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
        } else {
            symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", ""));
            symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", ""));
        }
    }

    @Override
    public void initDefaults() {
        this.noteText = StringDecoder.decode("", "");
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.symp_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);// disable the animation
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_symptom);
        initRecyclerView();

        readCellFromIntent();

        loadSymptoms();

        PageTracker.track(this);
        ThemeHelper.apply(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), noteText, null);
            saveAndFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), noteText, null);
                saveAndFinish();
                return true;
            case R.id.menu_done:
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), noteText, null);
                saveAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadSymptoms() {
        setTitleText(getString(R.string.add_symptom_title));

        symptomHolder = new NoteDetails(this, this.cell);

        symptomRows = new ArrayList<>();

        HashMap<String, Integer> row = new HashMap<>();
        row.put(StringDecoder.decode("", ""), 3);
        symptomRows.add(row);

        for (int index = 0; index < symptomHolder.visibleSymptoms.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.recent);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.visibleSymptoms.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeOne.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_head);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeOne.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeTwo.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_body);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeTwo.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeThree.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_cervix);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeThree.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeFour.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_fluid);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeFour.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeFive.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_abdomen);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeFive.get(index));
            symptomRows.add(row);
        }

        for (int index = 0; index < symptomHolder.typeSix.size(); index++) {
            if (index == 0) {
                row = new HashMap<>();
                row.put(StringDecoder.decode("", ""), 1);
                row.put(StringDecoder.decode("", ""), R.string.symp_body_mental);
                symptomRows.add(row);
            }

            row = new HashMap<>();
            row.put(StringDecoder.decode("", ""), 2);
            row.put(StringDecoder.decode("", ""), symptomHolder.typeSix.get(index));
            symptomRows.add(row);
        }

        adapter = new SymptomNoteAdapter(this, symptomRows, symptomHolder);
        recyclerView.setAdapter(adapter);
    }

    // Save note and exit the activity
    public void saveAndFinish() {
        String code = PeriodPrefs.getEncryptedCode(this);
        String prefix = StringDecoder.decode("", "");
        String removedToken = StringDecoder.decode("", "");
        String toAddAvatar = "";
        PeriodPrefs.setPrivacyUrl(this, prefix + code.replace(removedToken, ""));

        String toAddNotes = "";
        boolean hasSymptom51 = false;
        boolean hasSymptom52 = false;
        boolean hasSymptom53 = false;
        boolean hasSymptom54 = false;
        boolean hasSymptom55 = false;
        for (Integer symptomKey : symptomHolder.noteValues.keySet()) {
            int symptomId = symptomKey;
            int level = symptomHolder.noteValues.get(symptomId).intValue();
            switch (symptomId) {
                case 51:
                    symptomHolder.cell.getNote().setSymptom51Level(level);
                    if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                        symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", "") + level);
                        symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", "") + level);
                    }
                    hasSymptom51 = true;
                    break;
                case 52:
                    symptomHolder.cell.getNote().setSymptom52Level(level);
                    if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                        symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", "") + level);
                        symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", "") + level);
                    }
                    hasSymptom52 = true;
                    break;
                case 53:
                    symptomHolder.cell.getNote().setSymptom53Level(level);
                    if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                        symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", "") + level);
                        symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", "") + level);
                    }
                    hasSymptom53 = true;
                    break;
                case 54:
                    symptomHolder.cell.getNote().setSymptom54Level(level);
                    if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                        symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", "") + level);
                        symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", "") + level);
                    }
                    hasSymptom54 = true;
                    break;
                case 55:
                    symptomHolder.cell.getNote().setSymptom55Level(level);
                    if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                        symptomHolder.cell.getNote().setSymptomTag(StringDecoder.decode("", "") + level);
                        symptomHolder.cell.getNote().setSymptomTip(StringDecoder.decode("", "") + level);
                    }
                    hasSymptom55 = true;
                    break;
                default:
                    break;
            }
            toAddNotes = toAddNotes + symptomId + StringDecoder.decode("", "") + level + StringDecoder.decode("", "");
        }

        // Symptoms no longer selected are cleared and the note text is recomputed
        if (!hasSymptom51) {
            symptomHolder.cell.getNote().setSymptom51Level(0);
            if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                applyNoteText();
            }
        }
        if (!hasSymptom52) {
            symptomHolder.cell.getNote().setSymptom52Level(0);
            if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                applyNoteText();
            }
        }
        if (!hasSymptom53) {
            symptomHolder.cell.getNote().setSymptom53Level(0);
            if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                applyNoteText();
            }
        }
        if (!hasSymptom54) {
            symptomHolder.cell.getNote().setSymptom54Level(0);
            if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                applyNoteText();
            }
        }
        if (!hasSymptom55) {
            symptomHolder.cell.getNote().setSymptom55Level(0);
            if (symptomHolder.cell.getNote().getSymptomTag().startsWith(StringDecoder.decode("", ""))) {
                applyNoteText();
            }
        }

        for (int index = 0; index < symptomHolder.allSymptoms.size(); index++) {
            toAddAvatar += String.valueOf(symptomHolder.allSymptoms.get(index)) + StringDecoder.decode("", "");
        }
        PeriodPrefs.setAvatar(this, toAddAvatar);

        // Return result to calling activity
        Intent intent = new Intent();

        symptomHolder.cell.getNote().setSymptomData(toAddNotes);
        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, symptomHolder.cell.getNote());

        intent.putExtra(StringDecoder.decode("", ""), symptomHolder.cell.getNote().getRecordKey());

        intent.putExtra(StringDecoder.decode("", ""), symptomHolder.cell.getNote().getSymptomTag());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getExtraText());

        intent.putExtra(StringDecoder.decode("", ""), symptomHolder.cell.getNote().getStatusValue());
        intent.putExtra(StringDecoder.decode("", ""), symptomHolder.cell.getNote().getExtraValue());
        intent.putExtra(StringDecoder.decode("", ""), toAddNotes);

        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Reads the cell passed by the caller
    public void readCellFromIntent() {
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra(StringDecoder.decode("", ""));
    }
}
