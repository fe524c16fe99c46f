package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.log.EventLogger;

import screen.ScreenBinder;

import support.ScreenHelper;

import app.util.StringDecoder;

public class HowRestoreActivity extends BaseSettingActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout webviewLayout;
    private String baseUrl = StringDecoder.decode("", "");
    private String currentUrl = "";


    private LinearLayout methodPre;
    private LinearLayout methodNext;

    private int step = 1;

    @Override
    public void setScreenName() {
        this.adTag = StringDecoder.decode("", "");
    }


    // Message 1 sets the title and loads the page chosen by the launch type.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    Intent intent = getIntent();
                    int type = intent.getIntExtra(StringDecoder.decode("", ""), 1);
                    if (type == 1) {
                        setTitleText(getString(R.string.legend_title));
                        loadStep(step);
                    } else if (type == 2) {
                        setTitleText(getString(R.string.how_to_backup_u));
                        loadStep(2);
                        methodPre.setVisibility(View.GONE);
                        methodNext.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    EventLogger.logError(HowRestoreActivity.this, StringDecoder.decode("", ""), 0, e, "");
                    e.printStackTrace();
                }
            }
        }
    };

    private void loadStep(int step) {
        progressBar.setVisibility(View.VISIBLE);
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals(StringDecoder.decode("", ""))) {
            String region = locale.getCountry().toLowerCase();
            if (region.equals(StringDecoder.decode("", "")) || region.equals(StringDecoder.decode("", ""))) {
                lang = StringDecoder.decode("", "");
            } else {
                lang = StringDecoder.decode("", "");
            }
        }

        switch (step) {
            case 1:
                currentUrl = StringDecoder.decode("", "") + lang
                        + StringDecoder.decode("", "");
                methodPre.setVisibility(View.GONE);
                methodNext.setVisibility(View.VISIBLE);
                break;
            case 2:
                currentUrl = StringDecoder.decode("", "") + lang
                        + StringDecoder.decode("", "");
                methodPre.setVisibility(View.VISIBLE);
                methodNext.setVisibility(View.VISIBLE);
                break;
            case 3:
                currentUrl = StringDecoder.decode("", "") + lang
                        + StringDecoder.decode("", "");
                methodPre.setVisibility(View.VISIBLE);
                methodNext.setVisibility(View.GONE);
                break;
        }
        webView.loadUrl(currentUrl);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help);
        findViews();
        initData();
        initWebView();

        ScreenBinder.attach(this);
        ScreenHelper.attach(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            if (webviewLayout != null) {
                webviewLayout.removeView(webView);
            }
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void findViews() {
        webviewLayout = findViewById(R.id.webview_layout);


        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webviewLayout.addView(webView);
        progressBar = findViewById(R.id.progress_bar);

        methodPre = findViewById(R.id.method_pre);
        methodNext = findViewById(R.id.method_next);
    }

    public void initData() {
    }

    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                EventLogger.logEventWithPackage(HowRestoreActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorCode
                        + StringDecoder.decode("", "") + baseUrl + StringDecoder.decode("", "") + description, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        methodPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step > 1) {
                    step--;
                    loadStep(step);
                }
            }
        });
        methodNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step < 3) {
                    step++;
                    loadStep(step);
                }
            }
        });

        handler.sendEmptyMessageDelayed(1, 100);

    }

}
