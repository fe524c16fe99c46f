/*
 * Guards the app behind a password screen. The typed text is compared with the stored user
 * password. On a match the activity either starts MainActivity with forwarded notification extras,
 * or, when launched with EXTRA_RETURN_RESULT, marks the app unlocked and returns RESULT_OK.
 * Repeated wrong entries lead to a security-question dialog, and a correct answer there clears
 * several user fields and unlocks the same way. Password recovery runs on worker threads that post
 * their results to handler2: one sends an encrypted request to a server, the other copies a backup
 * into an export file and hands it to an outgoing intent. onCreate must call bindViews, initData
 * and setupListeners in that order, because the listeners use the views and the user loaded before
 * them.
 */
package com.seltavio.periodtracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.seltavio.periodtracker.setting.AccountActivity;
import com.seltavio.periodtracker.model_compat.UserCompat;

import ads.AdHelper;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import crypto.AesCipher;
import crypto.HashGenerator;
import app.dialog.DialogBuilder;
import app.dialog.NoticeDialog;
import app.log.BackupManager;
import app.log.CacheStore;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.state.AppState;
import theme.ThemeColors;
import ui.ThemeHelper;
import app.util.StringDecoder;
import app.crashreport.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Dialog ids 0, 3, 4 and 5 are legacy managed dialogs built in onCreateDialog. handler2 message
 * codes 2, 3 and 4 carry worker-thread results back to the activity's thread.
 */
public class SecurityActivity extends BaseActivity {
    /**
     * Key of a boolean extra read in initData. When it is true, a successful unlock sets
     * AppState.unlocked and RESULT_OK instead of starting MainActivity, and mainIntent is not
     * built.
     */
    public static final String EXTRA_RETURN_RESULT = StringDecoder.decode("", "");
    /**
     * Both stores come from static PeriodPrefs fields in initData and are passed to BackupManager
     * when exporting.
     */
    private PeriodCalculator configStore;
    private DatabaseUtils userStore;
    private UserCompat user;
    /**
     * Counts password submissions from the done button and the keyboard action, and nothing resets
     * it. Once it reaches 3, each further wrong submission reopens the security-question dialog.
     */
    private int wrongAttempts;
    /**
     * Built only when returnResult is false. Every branch that starts it checks returnResult
     * first, so it is only read after being built.
     */
    private Intent mainIntent;
    private Button doneButton;
    private TextView securityQuestionView;
    private TextView forgetPasswordView;
    private TextView addAccountView;
    private EditText passwordInput;
    /**
     * Shared by the export flow and the email request flow. Message 4 in handler2 only reacts
     * while this dialog is still showing, and sendPasswordEmail dismisses it before launching the
     * outgoing intent.
     */
    private ProgressDialog progressDialog3;
    /**
     * Set when super.onCreate or setContentView throws. It skips view binding and listener setup,
     * so nothing touches views that were never inflated.
     */
    private boolean initFailed = false;
    /**
     * Set on each online request. Once true, the contact-support choice appears in the retrieve
     * and find-password dialogs built afterwards.
     */
    private boolean emailRequested = false;
    private boolean returnResult = false;

    /**
     * Forwards notification context to MainActivity. The flag and type are copied only when the
     * launch came from a notification, and one further extra is added for type 64 and another for
     * type 20000000. Example: type 64 without a date extra forwards System.currentTimeMillis() as
     * the date.
     */
    private void prepareMainIntent() {
        mainIntent = new Intent(SecurityActivity.this, MainActivity.class);
        // These two boolean extras are set whatever the launch source.
        mainIntent.putExtra(StringDecoder.decode("", ""), true);
        mainIntent.putExtra(StringDecoder.decode("", ""), true);
        Intent intent = getIntent();
        boolean fromNotification = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
        if (fromNotification) {
            mainIntent.putExtra(StringDecoder.decode("", ""), fromNotification);
            int notificationType = intent.getIntExtra(StringDecoder.decode("", ""), 0);
            mainIntent.putExtra(StringDecoder.decode("", ""), notificationType);
            if (notificationType == 64) {
                long notificationDate = intent.getLongExtra(
                        StringDecoder.decode("", ""),
                        System.currentTimeMillis());
                mainIntent.putExtra(StringDecoder.decode("", ""), notificationDate);
            } else if (notificationType == 20000000) {
                int periodType = intent.getIntExtra(StringDecoder.decode("", ""), 0);
                mainIntent.putExtra(StringDecoder.decode("", ""), periodType);
            }
        }
    }

    /**
     * Runs the backup and copy off the UI thread, then posts message 2 with the export path so
     * that handler2 calls sendPasswordEmail on the activity's thread.
     */
    private void exportFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupManager backupManager = new BackupManager();
                // The backup is written into the cache backup directory, and its returned path is
                // the source of the copy below.
                String backupPath = backupManager.backupToDirectory(SecurityActivity.this, this,
                        configStore, userStore,
                        CacheStore.getInstance().getBackupDir(SecurityActivity.this),
                        false);
                // The target is a fixed name inside the export directory. FileOutputStream
                // truncates an existing file, so each export replaces the previous one.
                File exportFile = new File(CacheStore.getInstance().getExportDir(SecurityActivity.this)
                        + StringDecoder.decode("", ""));
                try {
                    if (!exportFile.exists()) {
                        exportFile.createNewFile();
                    }
                    // try-with-resources closes both streams even when a read or write fails. The
                    // loop copies up to 4096 bytes per pass until read returns -1.
                    try (FileInputStream fis = new FileInputStream(new File(backupPath));
                         FileOutputStream fos = new FileOutputStream(exportFile)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                } catch (IOException e) {
                    // A failed copy is only logged. The message below is still posted with the
                    // same path.
                    EventLogger.logError(SecurityActivity.this,
                            StringDecoder.decode("", ""), 8,
                            e, "");
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = exportFile.getAbsolutePath();
                handler2.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sets three user columns to empty strings, clears the device name and sets theme 0 in
     * preferences, then writes the values to the current user's row. It returns the result of
     * DatabaseUtils.updateUser. In this activity it is called only after a correct security
     * answer.
     */
    private boolean resetUserData() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), "");
        values.put(StringDecoder.decode("", ""), "");
        values.put(StringDecoder.decode("", ""), "");
        PeriodPrefs.setDeviceName(this, "");
        PeriodPrefs.setTheme(this, 0);
        return userStore.updateUser(this, values, PeriodPrefs.getUserId(this));
    }

    /**
     * Wraps the exported file in a URI and starts an intent carrying it with a one-element string
     * array and two resource strings. If that intent cannot be resolved, it is rebuilt without a
     * package restriction and started again.
     */
    private void sendPasswordEmail(String path) {
        File exportFile = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    StringDecoder.decode("", ""),
                    exportFile);
        } else {
            uri = Uri.fromFile(exportFile);
        }
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.forget_password_email_title));
            intent.putExtra(StringDecoder.decode("", ""), uri);
            intent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.find_passwrod_email_text));
            // When the companion app is installed, the intent is pinned to one package. If that
            // package cannot take it, the ActivityNotFoundException branch retries without the
            // pin.
            if (DeviceUtils.isCompanionInstalled(SecurityActivity.this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }
            // The loading dialog is dismissed just before another activity is started. A failure
            // to dismiss is logged and does not stop the launch.
            try {
                if (progressDialog3 != null && progressDialog3.isShowing()) {
                    progressDialog3.dismiss();
                }
            } catch (Exception e) {
                EventLogger.logError(this,
                        StringDecoder.decode("", ""), 5, e, "");
                e.printStackTrace();
            }
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e1) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""), 6, e1, "");
            e1.printStackTrace();
            // Same extras as the first attempt but without setPackage, so any app handling the
            // action can receive it.
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.forget_password_email_title));
            intent.putExtra(StringDecoder.decode("", ""), uri);
            intent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.find_passwrod_email_text));
            try {
                if (progressDialog3 != null && progressDialog3.isShowing()) {
                    progressDialog3.dismiss();
                }
            } catch (Exception e) {
                EventLogger.logError(this,
                        StringDecoder.decode("", ""), 7, e, "");
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    /**
     * Confirms the online retrieval and embeds the user's email in the message. Newlines are
     * replaced before Html.fromHtml parses the text, because it treats raw newlines as ordinary
     * whitespace.
     */
    private void showRetrieveDialog() {
        try {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(SecurityActivity.this);
            builder.setTitle(getString(R.string.find_password));
            String content = getString(R.string.send_email_tip,
                    StringDecoder.decode("", "") + user.getEmail()
                            + StringDecoder.decode("", "")).replace("\n",
                    StringDecoder.decode("", ""));
            builder.setMessage(Html.fromHtml(content));
            builder.setPositiveButton(getString(R.string.online_password_retrieve),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPasswordEmail();

                        }
                    });
            // The support button is added only if a request was already made before this dialog
            // was built.
            if (emailRequested) {
                builder.setNegativeButton(getString(R.string.contact_support),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog(3);
                                dialog.dismiss();

                            }
                        });
            }

            AlertDialog retrieveDialog = builder.create();
            retrieveDialog.show();

            // Logged after the dialog is shown. Any exception while building or showing it is
            // printed and swallowed.
            EventLogger.logEventWithPackage(this, adTag,
                    StringDecoder.decode("", ""),
                    "", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-button chooser from a custom layout. The dialog is created before the buttons
     * are wired so that each listener can dismiss it.
     */
    private void showFindPasswordDialog() {
        try {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(SecurityActivity.this);
            final AlertDialog dialog = builder.create();
            dialog.setTitle(getString(R.string.find_password));

            LayoutInflater inflater = LayoutInflater.from(SecurityActivity.this);
            View view = inflater.inflate(R.layout.npc_dialog_three_bt_layout, null);
            TextView tipText = (TextView) view.findViewById(R.id.content);

            tipText.setTextAppearance(this, R.style.holo_dialog_text);

            Button topBtn = (Button) view.findViewById(R.id.top);
            Button midBtn = (Button) view.findViewById(R.id.mid);
            Button bottomBtn = (Button) view.findViewById(R.id.buttom);
            dialog.setView(view);
            // The tip takes two format arguments, the user's email and the backup password title,
            // each wrapped in fixed strings before Html.fromHtml renders them.
            String tipStr = getString(R.string.find_password_tip,
                    StringDecoder.decode("", "") + user.getEmail()
                            + StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + getString(R.string.backup_password_title)
                            + StringDecoder.decode("", ""));

            tipText.setText(Html.fromHtml(tipStr));
            topBtn.setText(getString(R.string.search_email));
            topBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the companion app only when the email contains a fixed substring and
                    // that app is installed; otherwise the button just closes the dialog. The
                    // intent carries only a package, so a missing target is caught and logged.
                    if (user.getEmail().toLowerCase().contains(StringDecoder.decode("", ""))) {
                        if (DeviceUtils.isCompanionInstalled(SecurityActivity.this)) {
                            try {
                                Intent intent = new Intent();
                                intent.setPackage(StringDecoder.decode("", ""));
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                EventLogger.logError(SecurityActivity.this,
                                        StringDecoder.decode("", ""), 11, e, "");
                                e.printStackTrace();
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });

            midBtn.setText(getString(R.string.online_password_retrieve));
            midBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRetrieveDialog();
                    dialog.dismiss();
                }
            });
            // Visibility is decided once, when the chooser is built. A request made later does not
            // reveal this button until the chooser is built again.
            if (!emailRequested)
                bottomBtn.setVisibility(View.GONE);
            bottomBtn.setText(getString(R.string.contact_support));
            bottomBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(3);
                    dialog.dismiss();
                }
            });

            dialog.show();

            EventLogger.logEventWithPackage(this, adTag,
                    StringDecoder.decode("", ""),
                    "", null);

        } catch (Exception e) {
            EventLogger.logError(SecurityActivity.this,
                    StringDecoder.decode("", ""), 12, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable loading dialog and starts the export thread. The dialog stays up
     * until sendPasswordEmail dismisses it.
     */
    private void showLoadingAndExport() {
        progressDialog3 = ProgressDialog.show(SecurityActivity.this, null,
                getString(R.string.loding));
        progressDialog3.setCancelable(false);
        exportFile();
    }

    /**
     * Marks that a request was made, shows a sending dialog and runs the request on a worker
     * thread. Every outcome posts message 4 to handler2, with arg1 set to 0 for success and 1 for
     * failure.
     */
    public void requestPasswordEmail() {
        emailRequested = true;
        progressDialog3 = ProgressDialog.show(SecurityActivity.this, null,
                getString(R.string.sending));
        Thread requestEmailThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                HttpURLConnection con = null;
                try {
                    EventLogger.logEventWithPackage(SecurityActivity.this, adTag,
                            StringDecoder.decode("", ""),
                            "", null);
                    String urlStr = StringDecoder.decode("", "");
                    URL url = new URL(urlStr);
                    // The body is written to the connection, so output must be enabled before
                    // getOutputStream is called.
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setConnectTimeout(10 * 1000);// set connect timeout
                    con.setReadTimeout(10 * 1000);// set read timeout
                    con.setRequestMethod(StringDecoder.decode("", ""));// set method
                    con.setRequestProperty(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                                    ""));
                    con.setRequestProperty(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    // The output stream is opened before the body is built. A null body closes the
                    // stream and reports failure without writing anything.
                    OutputStream out = con.getOutputStream();
                    String content = buildRequestBody();
                    if (content == null) {
                        out.close();
                        msg.what = 4;
                        msg.arg1 = 1;
                        handler2.sendMessage(msg);
                        return;
                    }
                    out.write(content.getBytes());
                    out.flush();
                    out.close();
                    // Only a 200 response is read; any other status code counts as failure.
                    int code = con.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == code) {
                        InputStream in = con.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(in);
                        int len;
                        char[] buff = new char[1024];
                        StringBuffer resultStringBuffer = new StringBuffer();
                        // Reads the whole response in 1024-character chunks. The trimmed text must
                        // equal one fixed reply for success; any other text is failure.
                        while ((len = inputStreamReader.read(buff)) != -1) {
                            resultStringBuffer.append(buff, 0, len);
                        }
                        inputStreamReader.close();
                        String result = resultStringBuffer.toString().trim();
                        if (result.equals(StringDecoder.decode("", ""))) {
                            msg.what = 4;
                            msg.arg1 = 0;
                            handler2.sendMessage(msg);
                        } else {
                            msg.what = 4;
                            msg.arg1 = 1;
                            handler2.sendMessage(msg);
                        }
                    } else {
                        msg.what = 4;
                        msg.arg1 = 1;
                        handler2.sendMessage(msg);
                    }
                    // The finally block below also disconnects, so the connection is released on
                    // every exit path.
                    con.disconnect();
                } catch (MalformedURLException e1) {
                    // An invalid URL and any I/O failure, including a timeout, are both reported
                    // with arg1 1, so the sending dialog still gets closed.
                    EventLogger.logError(SecurityActivity.this,
                            StringDecoder.decode("", ""), 9, e1, "");
                    e1.printStackTrace();
                    msg.what = 4;
                    msg.arg1 = 1;
                    handler2.sendMessage(msg);
                } catch (IOException e1) {
                    EventLogger.logError(SecurityActivity.this,
                            StringDecoder.decode("", ""), 10, e1, "");
                    e1.printStackTrace();
                    msg.what = 4;
                    msg.arg1 = 1;
                    handler2.sendMessage(msg);
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        });
        requestEmailThread.start();
    }

    /**
     * Finds the views inflated from npc_security and applies theme colors and the button
     * background. The add-account link starts hidden and is revealed after a wrong security
     * answer.
     */
    public void bindViews() {
        passwordInput = (EditText) findViewById(R.id.password);
        securityQuestionView = (TextView) findViewById(R.id.security_question);
        securityQuestionView.setTextColor(ThemeColors.getTextColor(this));
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.setTextColor(ThemeColors.getTextColor(this));
        addAccountView = (TextView) findViewById(R.id.add_account);
        addAccountView.setTextColor(ThemeColors.getTextColor(this));
        addAccountView.setVisibility(View.GONE);
        doneButton = (Button) findViewById(R.id.bt_done);
        doneButton.setBackgroundResource(ThemeColors.getButtonBackgroundRes());
    }

    /**
     * Builds the request body from a fixed prefix, the locale language with an optional separator
     * and country, the URL-encoded email, and the AES-encrypted password. The key is the first 16
     * characters of a hash of a fixed prefix plus the email. Example: a 32-character hash keeps
     * its first 16 characters as the key. Null is returned when the hash is null, empty or shorter
     * than 16 characters, or when encryption returns null.
     */
    public String buildRequestBody() {
        StringBuffer content = new StringBuffer();
        String email = user.getEmail();
        String pw = user.getPassword();
        content.append(StringDecoder.decode("", ""));

        Locale userLocale = getResources().getConfiguration().locale;
        String language = userLocale.getLanguage();
        String country = userLocale.getCountry();
        // A locale with a language but no country adds the language alone. An empty language skips
        // both parts.
        if (language != null && !language.equals("")) {
            content.append(language);
            if (country != null && !country.equals("")) {
                content.append(StringDecoder.decode("", "") + country);
            }
        }
        content.append(StringDecoder.decode("", "")).append(URLEncoder.encode(email));
        String fullEmail = StringDecoder.decode("", "") + email;
        content.append(StringDecoder.decode("", ""));
        String keyAll = new HashGenerator().hash(fullEmail);
        // A hash shorter than 16 characters cannot supply the key. The method returns null, and
        // requestPasswordEmail then reports failure.
        if (keyAll != null && !keyAll.equals("") && keyAll.length() >= 16) {
            byte[] passwordEncrypted = AesCipher.encrypt(keyAll.substring(0, 16), pw);
            if (passwordEncrypted == null)
                return null;
            return content.append(AesCipher.encode(passwordEncrypted)).toString();
        } else {
            return null;
        }
    }

    /**
     * Clears AppState.pendingAuth, takes the shared stores, reads the return-result flag and loads
     * the current user. It must run before setupListeners, whose listeners read user and
     * mainIntent.
     */
    public void initData() {
        AppState.getInstance().pendingAuth = false;

        configStore = PeriodPrefs.dateUtils;
        userStore = PeriodPrefs.periodStore;

        // Intent extras
        Intent i = getIntent();
        returnResult = i.getBooleanExtra(EXTRA_RETURN_RESULT, false);

        // User data
        user = PeriodPrefs.periodStore.getUser(SecurityActivity.this, PeriodPrefs.getUserId(SecurityActivity.this));
        if (!returnResult) {
            prepareMainIntent();
        }
    }

    @Override
    public void setupContent() {
        // adTag is passed as the package argument of each logEventWithPackage call in this
        // activity.
        adTag = StringDecoder.decode("", "");
    }

    /**
     * Sets the link texts and fonts and wires three password paths: the done button, the keyboard
     * done action and a text watcher. All three unlock with the same steps.
     */
    public void setupListeners() {
        // Both locale branches wrap the same resource strings, each in its own fixed markup.
        if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            securityQuestionView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.forget_password) + StringDecoder.decode("", "")));
            forgetPasswordView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.forget_password_email_title) + StringDecoder.decode("", "")));
        } else {
            securityQuestionView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.forget_password) + StringDecoder.decode("", "")));
            forgetPasswordView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.forget_password_email_title) + StringDecoder.decode("", "")));
        }
        String tip = getString(R.string.add_account_tip);
        addAccountView.setText(Html.fromHtml(StringDecoder.decode("", "") + tip + StringDecoder.decode("", "")));

        // The typeface is loaded from a fixed file path. If loading fails, the views keep their
        // default typeface.
        try {
            Typeface tf = Typeface.createFromFile(StringDecoder.decode("", ""));
            securityQuestionView.setTypeface(tf);
            forgetPasswordView.setTypeface(tf);
            passwordInput.setTypeface(tf);
            doneButton.setTypeface(tf);
            addAccountView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count rises before the check. Example: the third wrong press sees
                // wrongAttempts equal to 3 and opens the security-question dialog.
                wrongAttempts++;
                String passwordstr = "" + passwordInput.getText();
                // Reloads the user when the field is still null, before its password is compared.
                if (user == null) {
                    user = PeriodPrefs.periodStore.getUser(SecurityActivity.this, PeriodPrefs.getUserId(SecurityActivity.this));
                }
                if (!user.getPassword().equals(passwordstr)) {
                    MessageHelper.showMessage(new WeakReference<>(SecurityActivity.this), getString(R.string.password_wrong),
                            StringDecoder.decode("", ""));

                    if (wrongAttempts >= 3) {
                        try {
                            showDialog(0);
                        } catch (WindowManager.BadTokenException e) {
                            EventLogger.logError(SecurityActivity.this,
                                    StringDecoder.decode("", ""), 3, e, "");
                            e.printStackTrace();
                        }
                    }
                    ErrorReporter.getInstance().logEvent(
                            SecurityActivity.this,
                            StringDecoder.decode("", ""));

                } else {

                    // On a match, the keyboard is hidden first; then the activity unlocks in one
                    // of two modes and finishes.
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (!returnResult) {
                        startActivity(mainIntent);
                    } else {
                        AppState.getInstance().unlocked = true;
                        setResult(RESULT_OK);
                    }

                    finish();
                }
                // The field is cleared after each submission, including a correct one that is
                // already finishing the activity.
                passwordInput.setText("");
            }
        });
        securityQuestionView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showDialog(0);
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showFindPasswordDialog();
                EventLogger.logEventWithPackage(SecurityActivity.this, adTag,
                        StringDecoder.decode("", ""), "", null);
            }
        });

        addAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent accountIntent = new Intent(SecurityActivity.this, AccountActivity.class);
                accountIntent.putExtra(StringDecoder.decode("", ""), 1);
                startActivity(accountIntent);
                finish();
                EventLogger.logEventWithPackage(SecurityActivity.this, adTag,
                        StringDecoder.decode("", ""), "", null);
            }
        });

        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Handles the keyboard's done action the same way as the done button. Returning false lets
        // the editor's default action handling run as well.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                wrongAttempts++;
                String passwordstr = "" + passwordInput.getText();
                if (user == null) {
                    user = PeriodPrefs.periodStore.getUser(SecurityActivity.this, PeriodPrefs.getUserId(SecurityActivity.this));
                }
                if (!user.getPassword().equals(passwordstr)) {
                    MessageHelper.showMessage(new WeakReference<>(SecurityActivity.this), getString(R.string.password_wrong),
                            StringDecoder.decode("", ""));

                    if (wrongAttempts >= 3) {
                        showDialog(0);
                    }

                } else {
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (!returnResult) {
                        startActivity(mainIntent);
                    } else {
                        AppState.getInstance().unlocked = true;
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                passwordInput.setText("");
                return false;
            }
        });
        // Unlocks as soon as the typed text equals the stored password, with no submit needed.
        // Non-matching text is ignored and is not counted as an attempt.
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String passwordstr = "" + passwordInput.getText();
                if (user == null) {
                    user = PeriodPrefs.periodStore.getUser(SecurityActivity.this, PeriodPrefs.getUserId(SecurityActivity.this));
                }
                if (user.getPassword().equals(passwordstr)) {
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                    if (!returnResult) {
                        startActivity(mainIntent);
                    } else {
                        AppState.getInstance().unlocked = true;
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
        // Focus the password field and show the keyboard shortly after setup
        handler2.sendEmptyMessageDelayed(3, 500);
    }

    /**
     * Created on the thread that builds the activity, so it handles messages on that thread's
     * looper. Code 2 sends the export, code 3 focuses the field and shows the keyboard, and code 4
     * closes the sending dialog and shows dialog 4 on success or dialog 5 on failure.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    sendPasswordEmail(msg.obj.toString());
                    break;
                case 3:
                    if (passwordInput != null) {
                        passwordInput.requestFocus();
                    }
                    InputMethodManager inputManager = getSystemService(InputMethodManager.class);
                    // The flags 2 and 2 are InputMethodManager.SHOW_FORCED and HIDE_NOT_ALWAYS.
                    inputManager.toggleSoftInput(2, 2);
                    break;
                case 4:
                    try {
                        // A result is shown only while the sending dialog is still up; if the
                        // dialog is already gone, the result shows nothing.
                        if (progressDialog3 != null && progressDialog3.isShowing()) {
                            progressDialog3.dismiss();
                            if (msg.arg1 == 1) {
                                EventLogger.logEventWithPackage(SecurityActivity.this, adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);
                                showDialog(5);
                            } else {
                                EventLogger.logEventWithPackage(SecurityActivity.this, adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);
                                showDialog(4);
                            }
                        }
                    } catch (Exception e) {
                        EventLogger.logError(SecurityActivity.this,
                                StringDecoder.decode("", ""), 4, e, "");
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each setup step is skipped once initFailed is set. The ad notifications and the theme
        // and ad helpers run either way.
        try {
            // An IllegalStateException from the base setup is caught so the activity can show an
            // error dialog instead of crashing.
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
            initFailed = true;
            new NoticeDialog(this).showErrorDialog(StringDecoder.decode("", ""));
        }
        notifyAdActivity(35);
        if (!initFailed) {
            try {
                setContentView(R.layout.npc_security);
            } catch (Exception e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 1, e, "");
                initFailed = true;
                e.printStackTrace();
                new NoticeDialog(this).showErrorDialog(StringDecoder.decode("", ""));
            }
        }

        if (!initFailed) {
            bindViews();
            initData();
            setupListeners();

            // Setting the stored password fires the text watcher attached in setupListeners, which
            // matches it and unlocks at once. This only works because the listeners were attached
            // first.
            if (AppState.getInstance().rememberPassword) {
                passwordInput.setText(user.getPassword());
            }
        }
        notifyAdActivity(40);

        ThemeHelper.init(this);
        AdHelper.init(this);

    }

    /**
     * Legacy managed dialogs: the framework builds each id once and reuses it, so values such as
     * the email in dialog 4 are fixed when that dialog is first built. Unknown ids fall through to
     * the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(SecurityActivity.this);
        switch (id) {
            case 0:
                if (user == null) {
                    user = PeriodPrefs.periodStore.getUser(SecurityActivity.this, PeriodPrefs.getUserId(SecurityActivity.this));
                }
                builder.setTitle(getString(R.string.forget_password));

                LayoutInflater inflater = LayoutInflater.from(SecurityActivity.this);
                View view = inflater.inflate(R.layout.npc_security_question_dialog, null);
                EditText questionInput = (EditText) view.findViewById(R.id.question);
                final EditText answerInput = (EditText) view.findViewById(R.id.answer);

                // The stored question is shown read-only; only the answer field takes input.
                questionInput.setText(user.getSecurityQuestion());
                questionInput.setEnabled(false);
                answerInput.requestFocus();
                answerInput.setHint(getString(R.string.answer_hint));

                builder.setView(view);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String answer = "" + answerInput.getText();
                        InputMethodManager imm = getSystemService(InputMethodManager.class);
                        if (imm != null && answerInput != null) {
                            imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                        }
                        // A wrong answer opens the find-password chooser and, outside
                        // return-result mode, reveals the add-account link.
                        if (!user.getSecurityAnswer().equals(answer)) {

                            showFindPasswordDialog();
                            if (!returnResult) {
                                addAccountView.setVisibility(View.VISIBLE);
                            }
                            MessageHelper.showMessage(new WeakReference<>(SecurityActivity.this), getString(R.string.answer_wrong),
                                    StringDecoder.decode("", ""));
                            ErrorReporter.getInstance().logEvent(
                                    SecurityActivity.this,
                                    StringDecoder.decode("", ""));
                        } else {
                            // A correct answer clears the stored user fields first, then unlocks
                            // in the same two ways as a correct password.
                            resetUserData();
                            if (!returnResult) {
                                startActivity(mainIntent);
                            } else {
                                AppState.getInstance().unlocked = true;
                                setResult(RESULT_OK);
                            }

                            finish();
                        }
                        // The answer is cleared because the managed dialog is reused on the next
                        // showDialog(0).
                        answerInput.setText("");
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerInput.setText("");
                    }
                });

                return builder.create();

            // Support dialog: contact-us exports a backup and passes it to the outgoing intent;
            // the other button returns to the online retrieval dialog.
            case 3:

                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.contact_us_tip));
                builder.setPositiveButton(getString(R.string.contact_us),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingAndExport();
                            }
                        });
                builder.setNegativeButton(getString(R.string.online_password_retrieve),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showRetrieveDialog();
                            }
                        });
                return builder.create();
            // Shown by handler2 when the server's reply matched the expected text.
            case 4:
                builder.setTitle(getString(R.string.retrieve_password_success_title));
                String content = getString(R.string.retrieve_password_success_tip,
                        StringDecoder.decode("", "") + user.getEmail()
                                + StringDecoder.decode("", "")).replace("\n",
                        StringDecoder.decode("", ""));
                builder.setMessage(Html.fromHtml(content));
                builder.setPositiveButton(getString(R.string.ok), null);

                return builder.create();
            // Failure dialog: one button retries the online request, the other switches to the
            // support dialog.
            case 5:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.retrieve_password_failed));
                builder.setPositiveButton(getString(R.string.send_email_again),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPasswordEmail();
                            }
                        });
                builder.setNegativeButton(getString(R.string.contact_support),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showDialog(3);
                            }
                        });
                return builder.create();
        }

        return super.onCreateDialog(id);
    }

    /**
     * Back closes the lock screen without unlocking, and outside return-result mode it also clears
     * AppState.pendingLock. In return-result mode no result is set, so the caller receives the
     * default RESULT_CANCELED. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!returnResult) {
                AppState.getInstance().pendingLock = false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refocuses the password field each time the activity returns to the foreground. The field is
     * null when setup failed, hence the check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (passwordInput != null) {
            passwordInput.requestFocus();
        }
    }
}
