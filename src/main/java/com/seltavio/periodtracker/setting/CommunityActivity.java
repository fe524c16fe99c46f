package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.log.EventLogger;

import app.util.StringDecoder;

public class CommunityActivity extends BaseSettingActivity {
    private WebView webView;
    private LinearLayout webViewLayout;
    private ProgressBar progressBar;

    @Override
    public void initTitle() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_setting_forum);
        initViews();
        initListeners();
        initWebView();
    }

    @Override
    public void onDestroy() {
        if (webViewLayout != null) {
            webViewLayout.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Navigate back inside the page history before leaving the screen
            if ((webView != null) && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
                return true;
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            exitActivity();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void initListeners() {
    }

    public void initViews() {
        webViewLayout = findViewById(R.id.webview_layout);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void initWebView() {
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webViewLayout.addView(webView);
        setToolbarTitle(getString(R.string.community));
        loadUrl(StringDecoder.decode("", ""));

    }

    private void exitActivity() {
        finish();
    }

    private void loadUrl(String url) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Images are held back until the page has finished loading
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                EventLogger.logEventWithPackage(
                        CommunityActivity.this, adTag, StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "") + description, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        CommunityActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles this link
                    }
                    return true;
                }
                view.loadUrl(url);

                return true;
            }

        });
        webView.loadUrl(url);

    }

}
