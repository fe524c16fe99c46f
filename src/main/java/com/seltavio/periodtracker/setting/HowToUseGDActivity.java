/*
 * Shows a two-page help guide, a backup page and a restore page, in a WebView created at run time,
 * with previous and next controls to move between the pages. mode holds the current page. The
 * click listeners keep mode at 1 or 2 and call loadGuide, which builds the locale-dependent URL,
 * sets which control is visible and loads the page. The first load is deferred: setupViews posts a
 * message 100 ms later to a handler whose constructor received a lambda calling loadGuide with
 * mode. onDestroy passes the handler, container and WebView to HelpPages.release, and Back
 * finishes the screen.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

public class HowToUseGDActivity extends BaseSettingActivity {

    //WebView
    private LinearLayout webViewLayout;
    private WebView webView;
    ProgressBar progressBar;
    private LinearLayout preLayout;
    private LinearLayout nextLayout;

    String language = "en";
    private String url = "";

    /**
     * Current guide page; it starts at the backup page, and the previous and next listeners keep
     * it between 1 and 2.
     */
    int mode = 1;

    private Handler handler = new HowToUseGDHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_help);

        initViews();
        initUrl();
        setupViews();
    }

    @Override
    public void initPageName() {
        pageName = "帮助-如何使用GD";
    }

    @Override
    public void onDestroy() {
        HelpPages.release(handler, webViewLayout, webView);
        super.onDestroy();
    }

    public void initViews() {
        webViewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        webView = new WebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(layoutParams);
        webViewLayout.addView(webView);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        preLayout = (LinearLayout) findViewById(R.id.method_pre);
        nextLayout = (LinearLayout) findViewById(R.id.method_next);
    }

    public void setupViews() {
        setActivityTitle(getString(R.string.setting_qa_y));

        webView.getSettings().setJavaScriptEnabled(true);
        HowToUseGDWebClient client = new HowToUseGDWebClient(this);
        webView.setWebViewClient(client);

        preLayout.setOnClickListener(new HowToUseGDPrevClickListener(this));
        nextLayout.setOnClickListener(new HowToUseGDNextClickListener(this));

        handler.sendEmptyMessageDelayed(1, 100);
    }

    public  void initUrl(){

    }

    final void loadGuide(int index){
        // The bar is shown again on every page change, not only on the first load.
        progressBar.setVisibility(View.VISIBLE);

        String _language = locale.getLanguage().toLowerCase();
        // Taiwan or Hong Kong Chinese maps to zh_TW and other Chinese maps to zh_CN; any other
        // language keeps its lower-cased code.
        if(_language.equals("zh")){
            String _country = locale.getCountry().toLowerCase();
            if(_country.equals("tw") || _country.equals("hk")){
                _language = "zh_TW";
            }else{
                _language = "zh_CN";
            }
        }

        // Page 1 hides previous and shows next, and page 2 does the reverse, so only a possible
        // move is offered. Any other index leaves url and both controls unchanged and reloads the
        // current url.
        switch (index){
            case 1 :
                url = "http://www.app-help.example/pc_help/" + _language + "/setting_how_to_use_gd_backup.html";
                preLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.VISIBLE);
                break;

            case 2 :
                url = "http://www.app-help.example/pc_help/" + _language + "/setting_how_to_use_gd_restore.html";
                preLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.GONE);
                break;
        }

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    static class HowToUseGDHandler extends HelpPages.LoadHandler {
        HowToUseGDHandler(final HowToUseGDActivity host) {
            // mode is read when the lambda runs, so the deferred first load uses its value at that
            // moment.
            super(() -> host.loadGuide(host.mode));
        }
    }

    static class HowToUseGDWebClient extends HelpPages.Client {
        HowToUseGDWebClient(HowToUseGDActivity host) {
            super(host.progressBar);
        }
    }

    static class HowToUseGDPrevClickListener implements View.OnClickListener {
        private final HowToUseGDActivity host;

        HowToUseGDPrevClickListener(HowToUseGDActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // At page 1 the click does nothing; from page 2 it steps back to the backup page and
            // loads it.
            if (host.mode > 1) {
                host.mode--;
                host.loadGuide(host.mode);
            }
        }
    }

    static class HowToUseGDNextClickListener implements View.OnClickListener {
        private final HowToUseGDActivity host;

        HowToUseGDNextClickListener(HowToUseGDActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // Example: at mode 1 a click sets mode to 2 and loads the restore page, with previous
            // shown and next hidden; at mode 2 the click does nothing.
            if (host.mode < 2) {
                host.mode++;
                host.loadGuide(host.mode);
            }
        }
    }
}
