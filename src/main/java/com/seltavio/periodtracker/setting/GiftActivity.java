/*
 * Shows a web page in a WebView built at runtime. loadContent reads the page URL from the JSON
 * returned by ConfigUtil, and on any failure loads a decoded, XOR-transformed fallback address
 * instead. The page never navigates internally: each link tap is sent to a store Intent, or to a
 * plain view Intent if no activity takes the store one. The back key steps through WebView history
 * before closing. initViews must run before loadContent, because loadPage uses webView and
 * progressBar.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.util2.XorDecoder;
import app.core.ConfigUtil;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.log.IntentFactory;
import app.util.StringDecoder;

import org.json.JSONObject;

public class GiftActivity extends BaseSettingActivity {

    private WebView webView;
    private LinearLayout container;
    private ProgressBar progressBar;

    private void loadPage(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Hides the progress bar that loadContent showed, once the page has finished loading.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            // Returning true stops the WebView from loading the link itself. The fallback view
            // Intent runs only when the store Intent finds no handler, and that failure is logged
            // with code 1.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    startActivity(IntentFactory.buildStoreIntent(GiftActivity.this, url));
                } catch (ActivityNotFoundException ex) {
                    EventLogger.logError(GiftActivity.this, StringDecoder.decode("", ""), 1, ex, "");
                    startActivity(IntentFactory.buildViewIntent(GiftActivity.this, url));
                }
                return true;

            }

        });

        webView.loadUrl(url);
    }

    @Override
    public void resetDefaults() {
        defaultTitle = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_gift);
        // When PeriodPrefs.getBaseValue is not 1, the reminder minute is set to 1 before the views
        // are built.
        if (PeriodPrefs.getBaseValue() != 1){
            PeriodPrefs.setReminderMinute(this, 1);
        }
        initViews();
        loadContent();
        ads.AdManager.init(this);
        tracking.LogTracker.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initViews() {
        container = (LinearLayout) findViewById(R.id.webview);
        // The WebView is created in code and added to the LinearLayout with id webview, filling it
        // in both directions.
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void loadContent() {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        try {
            // A missing config, bad JSON, or a missing key all throw (JSONObject.getString throws
            // when the key is absent), which sends control to the fallback page.
            String configStr = ConfigUtil.getConfig(this);
            JSONObject config = new JSONObject(configStr);
            String url = config.getString(StringDecoder.decode("", ""));
            loadPage(url);

        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
            loadPage(XorDecoder.xorTransform(StringDecoder.decode("", "")));
        }
    }
}
