/*
 * Builds a privacy settings screen with two rows. One row opens the privacy policy page through
 * AppConfig.openWebPage, tinted with the theme's green. The other row opens the consent form, and
 * it appears only when ConsentManager reports that ad settings are available. Both click handlers
 * ignore taps while the inherited adPending flag is set. onCreate sets the layout, calls two empty
 * hooks, wires the rows, then initializes reminders and attaches the screen hook.
 */
package com.seltavio.periodtracker;

import android.os.Bundle;
import android.view.View;

import app.util2.AppConfig;
import consent.ConsentManager;
import app.log.ScreenUtils;
import privacyhooks.PrivacyScreenHook;
import reminderinit.ReminderInitializer;
import app.util.StringDecoder;

public class PrivacyActivity extends BaseSettingActivity {

    @Override
    public void setupContent() {
        // Sets the inherited adTag for this screen.
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy);

        preSetup();
        postSetup();
    
        setupViews();
    
    	ReminderInitializer.init(this);

    	PrivacyScreenHook.attach(this);
    }
    
    /**
     * Does nothing, so its call in onCreate has no effect.
     */
    public void preSetup() {
        
    }
    
    /**
     * Does nothing, so its call in onCreate has no effect.
     */
    public void postSetup() {
        
    }

    public void setupViews() {
        setActionBarTitle(getString(R.string.setting_privacy_gpt));
        
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // While adPending is true, the tap is ignored and no page opens.
                if (adPending) {
                    return;
                }
                AppConfig.openWebPage(PrivacyActivity.this, getString(R.string.ad_privacy_policy),
                        getResources().getColor(R.color.theme_color_npc_green), StringDecoder.decode("", ""));
            }
        });
        
        View adSettingView = findViewById(R.id.ll_ad_setting);
        // When ad settings are unavailable, the row is hidden, so it cannot be tapped.
        if (ConsentManager.INSTANCE.isAdSettingAvailable(PrivacyActivity.this)) {
            adSettingView.setVisibility(View.VISIBLE);
            adSettingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adPending) {
                        return;
                    }
                    // The consent form receives the current screen height and a false flag.
                    ConsentManager.INSTANCE.showConsentForm(PrivacyActivity.this, ScreenUtils.getScreenHeight(PrivacyActivity.this), false);
                }
            });
        } else {
            adSettingView.setVisibility(View.GONE);
        }

    }

}
