/*
 * Shows the setting_how_to_edit.html help page in a WebView that initViews creates and adds to the
 * layout's webview container. onCreate runs initViews, initUrl and setupViews in that order.
 * setupViews enables JavaScript, gives a client the progress bar, hides the previous and next
 * controls, and posts message 1 with a 100 ms delay to a handler built from a lambda that loads
 * url into webView. onDestroy hands the handler, container and WebView to HelpPages.release before
 * the base class runs.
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

public class HowToEditActivity extends BaseSettingActivity {

    //WebView
    private LinearLayout webViewLayout;
    WebView webView;
    ProgressBar progressBar;
    private LinearLayout preLayout;
    private LinearLayout nextLayout;

    String language = "en";
    String url = "";

    /**
     * Created while fields are initialized, before onCreate sets webView and url; the lambda reads
     * them only when it runs, so it gets the values set in onCreate.
     */
    private Handler handler = new HowToEditHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_help);

        initViews();
        // Has to run before setupViews, which posts the message that leads to loading url.
        initUrl();
        setupViews();
    }

    @Override
    public void initPageName() {
        pageName = "帮助-如何编辑";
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
        // The WebView fills its container in both directions.
        webView.setLayoutParams(layoutParams);
        webViewLayout.addView(webView);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        preLayout = (LinearLayout) findViewById(R.id.method_pre);
        nextLayout = (LinearLayout) findViewById(R.id.method_next);
    }

    public void setupViews() {
        setActivityTitle(getString(R.string.setting_qa_a));

        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        HowToEditWebClient client = new HowToEditWebClient(this);
        webView.setWebViewClient(client);

        preLayout.setVisibility(View.GONE);
        nextLayout.setVisibility(View.GONE);

        handler.sendEmptyMessageDelayed(1, 100);
    }

    public  void initUrl(){
        String _language = locale.getLanguage().toLowerCase();
        // Chinese in Taiwan or Hong Kong maps to zh_TW and any other Chinese maps to zh_CN; every
        // other language keeps its lower-cased code, for example fr.
        if(_language.equals("zh")){
            String _country = locale.getCountry().toLowerCase();
            if(_country.equals("tw") || _country.equals("hk")){
                _language = "zh_TW";
            }else{
                _language = "zh_CN";
            }
        }

        String _url = "";
        _url = "http://www.app-help.example/pc_help/" + _language + "/setting_how_to_edit.html";
        url = _url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        // Back finishes the screen and consumes the key; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    static class HowToEditHandler extends HelpPages.LoadHandler {
        HowToEditHandler(final HowToEditActivity host) {
            super(() -> host.webView.loadUrl(host.url));
        }
    }

    static class HowToEditWebClient extends HelpPages.Client {
        HowToEditWebClient(HowToEditActivity host) {
            super(host.progressBar);
        }
    }
}
