/*
 * Shows a four-page localized help sequence in a WebView, with previous and next buttons. The
 * navigation state is step, which starts at 1. The two click listeners move step within 1..4 and
 * call loadStep, which builds the page URL, adjusts button visibility, shows the progress bar and
 * loads the page. The first load is triggered by a delayed message to loadHandler, sent only after
 * setupWebView has attached the client and listeners. onDestroy passes the handler, container and
 * WebView to HelpPages.release before calling super.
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

public class HowSwitchActivity extends BaseSettingActivity {
	
	private LinearLayout webviewLayout;
	private WebView webView;
	ProgressBar progressBar;
	
	private LinearLayout preButton;
	private LinearLayout nextButton;	
	
	String language = "en";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);
		initViews();
		setupPlaceholder();
		setupWebView();
	}
	
	@Override
	public void onDestroy() {
		HelpPages.release(loadHandler, webviewLayout, webView);
		super.onDestroy();
	}

	public void initViews() {
		webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        // The WebView is created in code and placed in the container, which onDestroy later passes
        // to HelpPages.release.
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(webView);        
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        preButton = (LinearLayout) findViewById(R.id.method_pre);
        nextButton = (LinearLayout) findViewById(R.id.method_next);
	}
	
	public void setupWebView() {
		setPageTitle(getString(R.string.how_to_change_phone));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SwitchWebViewClient(this));
        preButton.setOnClickListener(new SwitchPreClickListener(this));
        nextButton.setOnClickListener(new SwitchNextClickListener(this));
		// Sends message 1 to loadHandler after 100 ms. Its callback loads host.step, which is 1 on
		// first creation.
		loadHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	public void setupPlaceholder() {
	}
	
	/**
	 * Builds the language folder from the locale: the lowercased language, except zh, which
	 * becomes zh_TW for Taiwan or Hong Kong and zh_CN for any other country. For example, zh-CN
	 * maps to the zh_CN copy of the step's page. Step 1 hides previous and step 4 hides next. A
	 * step outside 1..4 keeps the old currentUrl and reloads it.
	 */
	final void loadStep(int step) {
		progressBar.setVisibility(View.VISIBLE);
		String createLanguage = locale.getLanguage().toLowerCase();
		// Chinese help pages are split into simplified and traditional variants
		if (createLanguage.equals("zh")) {
			String createCountry = locale.getCountry().toLowerCase();
			if (createCountry.equals("tw") || createCountry.equals("hk")) {
				createLanguage = "zh_TW";
			}
			else {
				createLanguage = "zh_CN";
			}
		}
		
		switch (step) {
			case 1:
				currentUrl = "http://www.help-pages.example/pc_help/" + createLanguage + "/setting_how_to_switch_method_1.html";
				preButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				currentUrl = "http://www.help-pages.example/pc_help/" + createLanguage + "/setting_how_to_switch_method_2.html";
				preButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				currentUrl = "http://www.help-pages.example/pc_help/" + createLanguage + "/setting_how_to_switch_method_3.html";
				preButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				currentUrl = "http://www.help-pages.example/pc_help/" + createLanguage + "/setting_how_to_switch_method_4.html";
				preButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.GONE);
				break;
		}
		webView.loadUrl(currentUrl);
	}
	
	/**
	 * URL of the page last chosen by the switch. It is empty until the first load of steps 1 to 4.
	 */
	private String currentUrl = "";
	
	/**
	 * Page number, 1 to 4. The click listeners change it, and the handler callback reads it.
	 */
	int step = 1;

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity rather than going back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
        	return true; 
        }
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Initialized during construction, before onCreate runs, so it is ready when setupWebView
	 * sends the first message despite being declared lower down.
	 */
	private Handler loadHandler = new SwitchLoadHandler(this);

	@Override
	public void setPageName() {
		pageName = "帮助-如何切换手机";
	}

	static class SwitchLoadHandler extends HelpPages.LoadHandler {
		SwitchLoadHandler(final HowSwitchActivity host) {
			// The lambda reads host.step at run time, so it loads whatever step is current when it
			// fires.
			super(() -> host.loadStep(host.step));
		}
	}

	static class SwitchWebViewClient extends HelpPages.Client {
		SwitchWebViewClient(HowSwitchActivity host) {
			// Passes in the progress bar that loadStep shows before each page load.
			super(host.progressBar);
		}
	}

	static class SwitchPreClickListener implements View.OnClickListener {
		private final HowSwitchActivity host;

		SwitchPreClickListener(HowSwitchActivity host) {
			this.host = host;
		}

		/**
		 * On step 1 nothing happens. Otherwise it moves back one page and loads it.
		 */
		@Override
		public void onClick(View v) {
			if (host.step > 1) {
				host.step--;
				host.loadStep(host.step);
			}
		}
	}

	static class SwitchNextClickListener implements View.OnClickListener {
		private final HowSwitchActivity host;

		SwitchNextClickListener(HowSwitchActivity host) {
			this.host = host;
		}

		/**
		 * The cap of 4 matches the last case in loadStep.
		 */
		@Override
		public void onClick(View v) {
			if (host.step < 4) {
				host.step++;
				host.loadStep(host.step);
			}
		}
	}
}
