package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import app.core.PeriodPrefs;
import app.util.StringDecoder;
import ads.AdManager;
import adtracking.AdTracker;

public class NoteAddNoteActivity extends BaseSettingActivity {

    private EditText noteInput;

    private String note;

    private Cell cell;

    private void saveNote() {
        ((InputMethodManager) getSystemService(InputMethodManager.class)).hideSoftInputFromWindow(
                this.noteInput.getWindowToken(), 0);
        this.cell.getNote().setNoteText("" + this.noteInput.getText());
        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, this.cell.getNote());
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getDate());
        intent.putExtra(StringDecoder.decode("", ""), "" + this.noteInput.getText());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getUpdateTime());
        setResult(-1, intent);
        finish();
    }

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_activity_entry_note);
        if (getResources().getDisplayMetrics().widthPixels <= 320) {
            this.isSmallScreen = true;
        }
        findInput();
        loadNote();
        setupView();
        AdTracker.init(this);
        AdManager.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        saveNote();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 16908332) {
            if (itemId != R.id.menu_done) {
                return super.onOptionsItemSelected(menuItem);
            }
            saveNote();
            return true;
        }
        saveNote();
        return true;
    }

    public void loadNote() {
        this.cell = (Cell) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        this.note = String.valueOf(this.cell.getNote().getNoteText());
    }

    public void setupView() {
        setTitleText(getString(R.string.add_note_title));
        this.noteInput.setText(this.note);
        this.noteInput.requestFocus();
        ((InputMethodManager) getSystemService(InputMethodManager.class)).toggleSoftInput(2, 2);
    }

    public void findInput() {
        this.noteInput = (EditText) findViewById(R.id.note);
    }
}
