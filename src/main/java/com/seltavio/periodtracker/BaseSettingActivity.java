package com.seltavio.periodtracker;

import android.os.Bundle;

public abstract class BaseSettingActivity extends BaseActivity {

    public String pageName = "", screenName = "", defaultTitle = "", trackingName = "", eventPage = "", noteText = "", tag = "", pageTitle = "";
    protected boolean compactMode = false, isSmallScreen = false, hasAdView = false, isPasswordScreen = false, skipPinCheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // the screens name their tag hook in many ways; all of them run where BaseActivity asks for setupContent()
    @Override
    public void setupContent() {
        setTitle(); initTitle(); initPageName(); setPageName(); setScreenName(); setActivityTitle(); initKey();
        resetDefaults(); setTrackingName(); applyTitle(); initServerUrl(); initEventPage(); initDefaults(); setAnalyticsScreen();
    }

    public void setTitle() {}
    public void initTitle() {}
    public void initPageName() {}
    public void setPageName() {}
    public void setScreenName() {}
    public void setActivityTitle() {}
    public void initKey() {}
    public void resetDefaults() {}
    public void setTrackingName() {}
    public void applyTitle() {}
    public void initServerUrl() {}
    public void initEventPage() {}
    public void initDefaults() {}
    public void setAnalyticsScreen() {}

    public void setToolbarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setTitleText(String title) { setToolbarTitle(title); }
    public void setPageTitle(String title) { setToolbarTitle(title); }
    public void setActivityTitle(String title) { setToolbarTitle(title); }
    public void setHeaderTitle(String title) { setToolbarTitle(title); }
    public void setActionBarTitle(String title) { setToolbarTitle(title); }
    public void setActionTitle(String title) { setToolbarTitle(title); }
    public void setPageName(String title) { setToolbarTitle(title); }
    public void setupToolbar(String title) { setToolbarTitle(title); }

    public void setStatusBarColor(int color) {
        applyStatusBarColor(color);
    }
}
