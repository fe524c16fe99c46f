/*
 * Shows web pages inside a WebView built at runtime, picking which page to load from an integer
 * page type in the launching intent. onCreate binds the layout views, reads the page type, creates
 * the WebView and posts a delayed message, and the handler then dispatches on the page type to a
 * loader method that ends in loadUrl. For page type 0 the device locale and stored preferences
 * decide between loading a page at once and showing a two-choice language dialog whose choice is
 * saved before loading. loadUrl installs a WebViewClient that hides the progress bar, sends some
 * links to share or store intents, and logs load errors; the back key walks WebView history before
 * closing.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.dialog.DialogBuilder;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.IntentFactory;
import app.core.PeriodPrefs;
import app.state.AppState;
import app.util.StringDecoder;

import java.net.URLDecoder;

import privacy.PrivacyChecker;
import sdk.SdkInitializer;

/**
 * Relies on members inherited from BaseSettingActivity (adTag, locale, skipAdOnResume,
 * setTitleText) that are used here but not declared in this class.
 */
public class ForumActivity extends BaseSettingActivity {

    /**
     * Intent extra key for the page type read in readIntentExtras; when the extra is absent the
     * type defaults to 0, the locale-driven flow.
     */
    public static final String EXTRA_PAGE_TYPE = StringDecoder.decode("", ""); //$NON-NLS-1$
    public static final String EXTRA_FORUM_URL = StringDecoder.decode("", ""); //$NON-NLS-1$

    /**
     * Created in code by initWebView rather than inflated, so it stays null until then; onKeyDown
     * and onDestroy check for null.
     */
    private WebView webView;
    /**
     * Null-checked wherever used in loadUrl and its client, so a layout without this view still
     * works.
     */
    private ProgressBar progressBar;
    private LinearLayout webviewLayout;
    private boolean destroyed = false;
    /**
     * Only written on some paths (revision 0 direct loads and the first dialog option), so an
     * error log can report a URL set by an earlier load rather than the page that failed.
     */
    private String lastLoadedUrl = StringDecoder.decode("", ""); //$NON-NLS-1$
    /**
     * Built with no Looper argument, so it binds to the looper of the thread constructing the
     * activity; initWebView posts message 1 to it once, about 100 ms after creation.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is acted on; any other code is ignored.
            if (msg.what == 1) {
                try {
                    // Handled types are 0 to 5 and 7; any other value matches no case and nothing
                    // is loaded, leaving the WebView blank.
                    switch (pageType) {
                        case 0:
                            chooseLanguageAndLoad();
                            break;
                        case 1:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            loadPageTwo();
                            break;
                        case 2:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            loadHomePage();
                            break;
                        case 3:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            loadPageThree();
                            break;
                        case 4:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            loadSettingsPage();
                            break;
                        case 5:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            loadPageFive();
                            break;
                        case 7:
                            EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            // Type 7 takes its URL from a string extra of the launching intent, so
                            // the caller supplies the address.
                            loadUrl(getIntent().getStringExtra(StringDecoder.decode("", "")));
                            break;
                    }

                } catch (Exception e) {
                    // Any exception from a loader is logged with code 0 and printed instead of
                    // crashing; showLanguageDialog uses code 4 and the store fallback uses 1, so
                    // the number tells the call site apart.
                    EventLogger.logError(ForumActivity.this, StringDecoder.decode("", ""), 0, e, ""); //$NON-NLS-1$ //$NON-NLS-2$
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Set by readIntentExtras in onCreate, before the handler message posted by initWebView can
     * run.
     */
    private int pageType;
    long lastTime = 0;
    /**
     * Handed the picked content URI in onActivityResult and then cleared, so one callback receives
     * at most one value.
     */
    private ValueCallback<Uri> filePathCallback;

    private void loadHomePage() {
        loadUrl(StringDecoder.decode("", ""));
    }

    /**
     * Tests the locale against a fixed chain of codes, first match wins; most branches test the
     * language and two test the country. In each matched branch, when isPillReminder is true a
     * dialog offers a locale-specific name plus nameList[0]; otherwise a page loads at once. No
     * match loads a default page with no dialog.
     */
    private void chooseLanguageAndLoad() {
        // Indices up to 14 are read below, so the array needs at least 15 entries; a shorter one
        // throws, and the handler's catch logs it.
        String[] nameList = AppState.getInstance().languageNames;

        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.setTitle(getString(R.string.set_language));

        // Lowercased language code compared against each branch's code in turn; order matters,
        // because a locale matching an earlier branch never reaches later ones.
        if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                // Option order is fixed: the first radio loads the branch's own URL and records
                // forumUrl, while the second loads one shared URL.
                String[] languages = {nameList[6], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                // With revision 0 the loaded page is also recorded in lastLoadedUrl; any other
                // revision only loads, leaving the earlier recorded value in place.
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }
        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[11], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[3], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[1], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[2], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                // Writes 1 through setPeriodLength when getDefaultScale isn't 1, before the dialog
                // opens, so the write persists even if the user then cancels.
                if (PeriodPrefs.getDefaultScale(this) != 1) {
                    PeriodPrefs.setPeriodLength(this, 1);
                }

                String[] languages = {nameList[9], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getCountry().toLowerCase().equals(StringDecoder.decode("", ""))) {

            if (PeriodPrefs.isPillReminder(this)) {
                // Same pattern as the branch above: writes 1 via setWeight when getDefaultLevel
                // isn't 1, before showing the dialog.
                if (PeriodPrefs.getDefaultLevel(this) != 1) {
                    PeriodPrefs.setWeight(this, 1);
                }
                String[] languages = {nameList[8], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[4], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[5], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.isPillReminder(this)) {
                String[] languages = {nameList[14], nameList[0]};
                String forumUrl = StringDecoder.decode("", "");
                String url = StringDecoder.decode("", "");
                showLanguageDialog(languages, url, forumUrl);
            } else {
                int revision = PeriodPrefs.getRevision(ForumActivity.this);
                if (revision == 0) {
                    loadUrl(StringDecoder.decode("", ""));
                    lastLoadedUrl = StringDecoder.decode("", "");
                } else {
                    loadUrl(StringDecoder.decode("", ""));
                }
            }

        } else {
            // Fallback for every other locale: a single page loads with no dialog and
            // lastLoadedUrl unchanged.
            loadUrl(StringDecoder.decode("", ""));
        }
    }

    private void loadSettingsPage() {
        loadUrl(StringDecoder.decode("", ""));
    }

    private void loadPageFive() {
        loadUrl(StringDecoder.decode("", ""));
    }

    /**
     * Expects languages to hold at least two names, shown in order on the two rows. Tapping a row
     * commits at once: it stores the inverted checkbox state, stores retry count 0 or 1 for the
     * row, loads its page and dismisses. The OK button commits whichever radio is checked, and
     * cancelling finishes the activity. Any exception here is logged with code 4.
     */
    private void showLanguageDialog(String[] languages, final String url, final String forumUrl) {
        try {
            final AlertDialog dialog = new DialogBuilder.Builder(this).create();
            dialog.setTitle(getString(R.string.set_language));
            LayoutInflater inflater = LayoutInflater.from(ForumActivity.this);
            View layout = inflater.inflate(R.layout.npc_dialog_choose_language, null);
            final CheckBox checkbox;
            final RadioButton radio1, radio2;

            RelativeLayout radioLayout1 = (RelativeLayout) layout.findViewById(R.id.radio_layout_1);
            TextView language1 = (TextView) layout.findViewById(R.id.language1);
            radio1 = (RadioButton) layout.findViewById(R.id.radio1);

            RelativeLayout radioLayout2 = (RelativeLayout) layout.findViewById(R.id.radio_layout_2);
            TextView language2 = (TextView) layout.findViewById(R.id.language2);
            radio2 = (RadioButton) layout.findViewById(R.id.radio2);

            RelativeLayout checkboxLayout = (RelativeLayout) layout.findViewById(R.id.checkbox_layout);
            checkbox = (CheckBox) layout.findViewById(R.id.checkbox);

            radioLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radio1.setChecked(true);
                    radio2.setChecked(false);

                    // Saved as the inverse of the checkbox, so a checked box stores false.
                    PeriodPrefs.setNotificationEnabled(ForumActivity.this, !checkbox.isChecked());

                    // Retry count records which option was chosen: 0 for the first row, 1 for the
                    // second; the OK button writes the same values.
                    PeriodPrefs.setRetryCount(ForumActivity.this, 0);
                    loadUrl(url);
                    // Records forumUrl, not the loaded url, so later error logs report forumUrl.
                    lastLoadedUrl = forumUrl;
                    dialog.dismiss();
                }
            });
            language1.setText(languages[0]);

            radioLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radio2.setChecked(true);
                    radio1.setChecked(false);

                    PeriodPrefs.setNotificationEnabled(ForumActivity.this, !checkbox.isChecked());

                    PeriodPrefs.setRetryCount(ForumActivity.this, 1);
                    // The second option does not touch lastLoadedUrl.
                    loadUrl(StringDecoder.decode("", ""));
                    dialog.dismiss();
                }
            });

            language2.setText(languages[1]);

            // Tapping anywhere on the row toggles the box; its state is only read when a choice is
            // committed.
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.setChecked(!checkbox.isChecked());
                }
            });
            dialog.setView(layout);
            // AlertDialog buttons dismiss the dialog themselves, so no explicit dismiss is needed
            // here.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PeriodPrefs.setNotificationEnabled(ForumActivity.this, !checkbox.isChecked());
                            // Any state other than radio1 checked, including neither radio
                            // checked, takes the second option.
                            if (radio1.isChecked()) {
                                PeriodPrefs.setRetryCount(ForumActivity.this, 0);
                                loadUrl(url);
                                lastLoadedUrl = forumUrl;
                            } else {
                                PeriodPrefs.setRetryCount(ForumActivity.this, 1);
                                loadUrl(StringDecoder.decode("", ""));
                            }
                        }
                    });

            // Cancelling by back or by touching outside leaves no page loaded, so the whole screen
            // closes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeActivity();
                }
            });
            dialog.show();
        } catch (Exception e) {
            EventLogger.logError(ForumActivity.this, StringDecoder.decode("", ""), 4, e, ""); //$NON-NLS-1$ //$NON-NLS-2$
            e.printStackTrace();
        }
    }

    private void loadPageThree() {
        loadUrl(StringDecoder.decode("", ""));
    }

    private void loadPageTwo() {
        loadUrl(StringDecoder.decode("", ""));
    }

    /**
     * Requires webView to exist, so it must not run before initWebView. Each call shows the
     * progress bar, installs a fresh WebViewClient replacing the previous one, and starts the load
     * with network images blocked.
     */
    private void loadUrl(String url) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Images are held back so the page text renders first; onPageFinished lifts the block.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Once lifted, images stay enabled for in-page navigation until the next loadUrl
                // call blocks them again.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the first prefix are turned into a share intent by shareContent
                // rather than opened.
                if (url.startsWith(StringDecoder.decode("", ""))) {
                    shareContent(url);
                } else if (url.startsWith(StringDecoder.decode("", ""))
                        || url.startsWith(StringDecoder.decode("", ""))
                        || url.startsWith(StringDecoder.decode("", ""))) {
                    // Store-style links are sent to an external activity; if none can handle them,
                    // the error is logged with code 1 and the link opens in the WebView instead.
                    try {
                        startActivity(IntentFactory.buildStoreIntent(ForumActivity.this, url));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        EventLogger.logError(ForumActivity.this, StringDecoder.decode("", ""), 1, anfe, "");
                        anfe.printStackTrace();
                        view.loadUrl(url);
                    }

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only logs the error code, last recorded URL and description under adTag; the
                // page and the progress bar are left as they are.
                EventLogger.logEventWithPackage(ForumActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "")
                        + lastLoadedUrl + StringDecoder.decode("", "") + description, null);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Must run after setContentView, since both lookups search the inflated layout.
     */
    public void findViews() {
        webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * Needs webviewLayout from findViews, so the order in onCreate matters. The WebView fills its
     * container, and loading is deferred through the handler rather than run inline.
     */
    public void initWebView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(params);

        webviewLayout.addView(webView);

        setTitleText(getString(R.string.set_forum));

        // The 100 ms delayed message makes the page choice, and any dialog, run after onCreate has
        // returned.
        messageHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Splits the link into a subject and an optional body using marker substrings. With the first
     * marker present, the subject lies between two markers and the body is everything after a
     * third, URL-decoded. Otherwise the subject is the text after one marker. If a start marker is
     * missing, indexOf gives -1 and the +1 makes the slice start at index 0.
     */
    public void shareContent(String url) {
        String subject = "";
        String text = "";

        if (url != null && !url.equals("")) {
            if (url.contains(StringDecoder.decode("", ""))) {
                subject = url.substring(url.indexOf(StringDecoder.decode("", "")) + 1, url.indexOf(StringDecoder.decode("", "")));
                // URLDecoder.decode turns percent escapes and plus signs back into characters
                // before the text goes into the intent.
                text = URLDecoder.decode(url.substring(url.indexOf(StringDecoder.decode("", "")) + 1));
            } else {
                subject = url.substring(url.indexOf(StringDecoder.decode("", "")) + 1);
            }
        }

        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));//$NON-NLS-1$
            // The subject goes in as a one-element String array, the form array-valued extras
            // expect.
            intent.putExtra(StringDecoder.decode("", ""), new String[]{subject});
            intent.putExtra(StringDecoder.decode("", ""), text);

            // When DeviceUtils reports the companion installed, the intent is pinned to one
            // package; if that package can't handle it, the catch below retries.
            if (DeviceUtils.isCompanionInstalled(this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            // Fallback intent rebuilt with the same type and extras but no setPackage call; this
            // second startActivity is not wrapped in a try.
            Intent i = new Intent(StringDecoder.decode("", ""));
            i.setType(StringDecoder.decode("", ""));
            i.putExtra(StringDecoder.decode("", ""), new String[]{subject});
            i.putExtra(StringDecoder.decode("", ""), text);
            startActivity(i);
        }
    }

    @Override
    public void setScreenName() {
        // adTag set here is the tag passed to every EventLogger call in this class.
        adTag = StringDecoder.decode("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK is handled; any other result returns early without
        // invoking or clearing filePathCallback.
        if (requestCode != 100 || resultCode != RESULT_OK) return;

        if (filePathCallback != null) {
            Uri result = null;

            // A successful result with no data intent yields a null URI for the callback.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            filePathCallback.onReceiveValue(result);
            // Cleared after delivery so a later result cannot call the same callback twice.
            filePathCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_forum);

        // Inherited flag set here, in onCreate, before the first resume.
        skipAdOnResume = true;

        findViews();

        readIntentExtras();

        initWebView();

        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null); //$NON-NLS-1$ //$NON-NLS-2$

        // SDK and privacy setup run after the WebView is built; nothing shown in this class waits
        // on them.
        SdkInitializer.initialize(this);
        PrivacyChecker.initialize(this);
    }


    @Override
    public void onDestroy() {
        destroyed = true;
        if (webviewLayout != null) {
            webviewLayout.removeAllViews();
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
            if (webView != null && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
            } else {
                closeActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Single exit point used by back, the home item and the dialog's cancel.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Reads only the page type; the type 7 URL is read later by the handler straight from the
     * intent.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0);
    }

}
