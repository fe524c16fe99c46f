package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.state.AppState;
import app.util.StringDecoder;

import binder.ActivityBinder;
import helper.ActivityHelper;

public class LocalizationActivity extends BaseSettingActivity {

    private Button correctionButton, localizationButton;
    private TextView debugSwitch;
    private LinearLayout localizationLayout;
    private int tapCount = 0;

    @Override
    public void setScreenName() {
        this.adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_localization);
        } else {
            setContentView(R.layout.npc_setting_localization);
        }
        findViews();
        initData();
        setupLists();

        ActivityBinder.attach(this);
        ActivityHelper.attach(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void findViews() {
        correctionButton = findViewById(R.id.help_us_correction);
        localizationButton = findViewById(R.id.help_us_localization);
        debugSwitch = findViewById(R.id.debug_switch);
        localizationLayout = findViewById(R.id.setting_localization_layout);
    }

    public void initData() {
    }

    public void setupLists() {
        int itemResId = R.layout.npc_setting_localization_item;
        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            itemResId = R.layout.npc_ldrtl_setting_localization_item;
        }
        for (int i = 0; i < AppState.getInstance().primaryLocalizationItems.length; i++) {
            try {
                LayoutInflater layoutInflater = this.getSystemService(LayoutInflater.class);
                View view = layoutInflater.inflate(itemResId, null);
                TextView itemText = (TextView) view.findViewById(R.id.localization_item);
                itemText.setText(AppState.getInstance().primaryLocalizationItems[i]);
                localizationLayout.addView(view);
            } catch (Exception e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
            }
        }
        for (int i = 0; i < AppState.getInstance().secondaryLocalizationItems.length; i++) {
            try {
                LayoutInflater layoutInflater = this.getSystemService(LayoutInflater.class);
                View view = layoutInflater.inflate(itemResId, null);
                TextView itemText = (TextView) view.findViewById(R.id.localization_item);
                itemText.setText(AppState.getInstance().secondaryLocalizationItems[i]);
                localizationLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.logError(this, StringDecoder.decode("", ""), 1, e, "");
            }
        }

        setTitleText(this.getString(R.string.help_us_localization));

        correctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalizationActivity.this, HelpCorrectActivity.class);
                startActivity(intent);
            }
        });
        localizationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        // Ten taps toggle the debug mode.
        debugSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                if (tapCount == 10) {
                    tapCount = 0;
                    if (AppState.getInstance().locked) {
                        PeriodPrefs.setDebugMode(LocalizationActivity.this, false);
                        Toast.makeText(LocalizationActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    } else {
                        PeriodPrefs.setDebugMode(LocalizationActivity.this, true);
                        Toast.makeText(LocalizationActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    }
                    AppState.getInstance().locked = PeriodPrefs.isBannerShown(LocalizationActivity.this);
                }
            }
        });

    }

    private void sendFeedbackEmail() {
        try {
            final Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[]{
                    StringDecoder.decode("", ""),});
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.set_help_us_email_title));
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.set_help_us_email_tip));
            if (DeviceUtils.isCompanionInstalled(this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            final Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[]{
                    StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.set_help_us_email_title));
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.set_help_us_email_tip));
            startActivity(intent);
        }
    }

}
