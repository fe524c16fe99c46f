/*
 * Shows a legend screen with two labels. Each joins the intimate-entry string with a lowercased
 * note, one without a condom and one with. A right-to-left layout is used when the locale is in
 * PeriodPrefs' group three. The back key closes the screen through finish.
 */
package com.seltavio.periodtracker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import app.core.PeriodPrefs;
import screenhooks.LegendScreenHook;
import screenwatch.LegendScreenWatcher;
import app.util.StringDecoder;

public class LegendActivity extends BaseSettingActivity {
    
    private TextView withoutCondomText;
    private TextView withCondomText;

    @Override
    public void setupContent() {
        // Sets the inherited adTag for this screen.
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define the without_condom and with_condom ids, or updateTexts fails on
        // a null view.
        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            this.setContentView(R.layout.npc_ldrtl_legend);
        } else {
            this.setContentView(R.layout.npc_legend);
        }
        // The views are bound before updateTexts because it writes into the two TextViews.
        bindViews();
        initExtras();
        updateTexts();

        LegendScreenHook.attach(this);
        LegendScreenWatcher.attach(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads nothing, so its call in onCreate has no effect.
     */
    public void initExtras() {
        
    }

    public void bindViews() {
        withoutCondomText = (TextView)this.findViewById(R.id.without_condom);
        withCondomText = (TextView)this.findViewById(R.id.with_condom);
    }

    public void updateTexts() {
        setActionBarTitle(getString(R.string.legend));
        
        // Each label is the intimate string, a space, then the lowercased note text.
        withoutCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_no_condom).toLowerCase());
        withCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_with_condom).toLowerCase());
    }
    
    private void closeActivity() {
        this.finish();
    }
    
}
