package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

// the web view pieces that the how-to help screens share
class HelpPages {

    // hides the progress bar once the page is shown; links open in the same view
    static class Client extends WebViewClient {
        private final ProgressBar progressBar;

        Client(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // message 1 loads the page
    static class LoadHandler extends Handler {
        private final Runnable load;

        LoadHandler(Runnable load) {
            super(Looper.getMainLooper());
            this.load = load;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                load.run();
            }
        }
    }

    // at the screen's end: drops the pending page load, then takes the web view out and frees it
    static void release(Handler loadHandler, ViewGroup webViewLayout, WebView webView) {
        loadHandler.removeCallbacksAndMessages(null);
        webViewLayout.removeView(webView);
        webView.destroy();
    }
}
