/*
 * Implements a four-digit PIN lock screen and a password-recovery flow for the stored user. Each
 * keypad digit is appended to input and the four dots are redrawn. On the fourth digit checkPin
 * compares the entry with the user's password. A match either starts MainActivity with extras
 * forwarded from the launch intent, or, in verify-only mode, sets AppState.unlocked and returns
 * RESULT_OK; either way the activity finishes. From the third wrong entry on, a recovery dialog
 * runs background threads, one for online retrieval and one for a support email with a backup
 * attached, and each reports back through handler messages 4 and 2. onCreate must run initViews,
 * then initData, then initListeners, because listeners use the views and checkPin uses user and
 * mainIntent.
 */
package com.seltavio.periodtracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.seltavio.periodtracker.model_compat.UserCompat;

import app.core.PeriodPrefs;
import app.log.BackupManager;
import app.log.CacheStore;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.state.AppState;
import app.util.StringDecoder;

import app.crashreport.ErrorReporter;

import theme.ThemeColors;

import app.dialog.DialogBuilder;

import crypto.AesCipher;
import crypto.HashGenerator;

import statusbar.StatusBarHelper;

import screen.ScreenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class PinActivity extends BaseActivity {

    /**
     * Intent extra key read by initData; when the caller sets it to true, a correct PIN only
     * reports success to the caller instead of opening MainActivity.
     */
    public static final String EXTRA_VERIFY_ONLY = StringDecoder.decode("", "");

    private ImageView pinDot1;
    private ImageView pinDot2;
    private ImageView pinDot3;
    private ImageView pinDot4;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView num4;
    private TextView num5;
    private TextView num6;
    private TextView num7;
    private TextView num8;
    private TextView num9;
    private TextView num0;
    private TextView cancelButton;
    private ImageView deleteButton;
    private ProgressDialog progressDialog;

    /**
     * Digits typed so far, kept in step with inputCount by the digit, cancel and delete listeners;
     * checkPin clears both after every wrong entry.
     */
    private String input = "";
    private int inputCount = 0;

    /**
     * Set by retrievePasswordOnline; once true, later forgot-password dialogs also offer the
     * contact-support button.
     */
    private boolean onlineRetrieveTried = false;


    /**
     * Built by initData only when verifyOnly is false, and checkPin starts it only in that same
     * case, so it is set whenever it is used.
     */
    private Intent mainIntent;


    /**
     * Loaded in initData; checkPin reloads it if it is still null, and the recovery dialogs and
     * request body read its email and password.
     */
    private UserCompat user;

    /**
     * Counts PIN checks for this activity instance and is never reset, so every wrong entry after
     * the third reopens the recovery dialog.
     */
    private int wrongAttempts;


    /**
     * Copied from EXTRA_VERIFY_ONLY in initData; selects which success branch checkPin takes.
     */
    private boolean verifyOnly = false;

    /**
     * Called by a digit listener when inputCount reaches 4, so input holds exactly four characters
     * here.
     */
    private void checkPin() {
        // Counted before the comparison; on a match the activity finishes, so the count only
        // matters for wrong entries.
        wrongAttempts++;
        if (user == null) {
            user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        }

        // Exact string equality with the stored password, so any stored value that is not these
        // four characters never matches. Example: the third wrong entry brings wrongAttempts to 3
        // and opens the recovery dialog.
        if (!user.getPassword().equals(input)) {
            MessageHelper.show(new WeakReference<>(this),
                    getString(R.string.password_wrong),
                    StringDecoder.decode("", ""));
            if (wrongAttempts >= 3) {
                // BadTokenException is thrown when the window can no longer show dialogs; catching
                // it lets the input reset below still run.
                try {
                    showForgotPasswordDialog();
                } catch (WindowManager.BadTokenException e) {
                    EventLogger.logError(this, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }
            }
            // Clears the entry so the next digit starts a new four-digit attempt and the dots all
            // show empty.
            input = "";
            inputCount = 0;
            updatePinDots();

            ErrorReporter.getInstance().logEvent(this, StringDecoder.decode("", ""));
        } else {
            if (!verifyOnly) {
                startActivity(mainIntent);
            } else {
                // The shared unlocked flag and RESULT_OK are both set before finish so the calling
                // activity sees the outcome when it resumes.
                AppState.getInstance().unlocked = true;

                setResult(RESULT_OK);
            }

            finish();
        }
    }

    /**
     * Builds the MainActivity intent with two fixed boolean extras and forwards reminder details
     * only when the launch intent carries the reminder flag.
     */
    private void buildMainIntent() {
        mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra(StringDecoder.decode("", ""), true);
        mainIntent.putExtra(StringDecoder.decode("", ""), true);
        Intent intent = getIntent();
        boolean reminderTouch = intent.getBooleanExtra(
                StringDecoder.decode("", ""), false);
        // With the flag false, none of the reminder extras are copied, so MainActivity receives
        // only the two fixed booleans.
        if (reminderTouch) {
            mainIntent.putExtra(StringDecoder.decode("", ""), reminderTouch);
            int type = intent.getIntExtra(
                    StringDecoder.decode("", ""), 0);
            mainIntent.putExtra(StringDecoder.decode("", ""), type);
            // Type 20000000 forwards an extra int; type 64 forwards a long time that defaults to
            // now. Any other type forwards only the type. Example: type 64 without a time extra
            // passes System.currentTimeMillis().
            if (type == 20000000) {
                int ft = intent.getIntExtra(
                        StringDecoder.decode("", ""), 0);
                mainIntent.putExtra(StringDecoder.decode("", ""), ft);
            } else if (type == 64) {
                long time = intent.getLongExtra(
                        StringDecoder.decode("", ""),
                        System.currentTimeMillis());
                mainIntent.putExtra(StringDecoder.decode("", ""), time);
            }
        }
    }

    /**
     * Writes a backup, copies it into the export directory and hands its path to the handler.
     */
    private void exportBackupForEmail() {
        // Backup and copy do file I/O, so they run on a worker thread; the result goes back
        // through the handler because sendSupportEmail starts an activity and touches the progress
        // dialog.
        new Thread(new Runnable() {

            @Override
            public void run() {

                BackupManager manager = new BackupManager();
                // backupToDirectory returns the path of the backup it wrote, which is then copied
                // to the export location below.
                String	fileName = manager.backupToDirectory(PinActivity.this,this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, CacheStore.getInstance().getBackupSource(PinActivity.this), false);


                File oldfile = new File(fileName);

                // The export file name is fixed, so each export reuses the same file;
                // FileOutputStream without append truncates it before the copy.
                String exportPath = CacheStore.getInstance().getExportDirectory(PinActivity.this) + StringDecoder.decode("", "");


                File pdfFile = new File(exportPath);
                try {
                    if (!pdfFile.exists()) {
                        pdfFile.createNewFile();
                    }
                    try (FileInputStream fileInputStream = new FileInputStream(oldfile);
                         FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                        // Copies in 4096-byte chunks; read returns -1 at end of file, and only the
                        // ins bytes actually read are written, so the last partial chunk is not
                        // padded.
                        byte[] buffer = new byte[4096];
                        int ins = 0;
                        while ((ins = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, ins);
                        }
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    EventLogger.logError(PinActivity.this, StringDecoder.decode("", ""), 8, e, "");
                    e.printStackTrace();
                }
                // Sent whether or not the copy threw; message 2 routes the export path to
                // sendSupportEmail on the main thread.
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = pdfFile.getAbsolutePath();
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Attaches the exported file to an email intent, dismisses the progress dialog and launches a
     * mail handler.
     */
    private void sendSupportEmail(String filePath) {
        File file = new File(filePath);

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this,
                    StringDecoder.decode("", ""), file);
        } else {
            uri = Uri.fromFile(file);
        }

        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
            intent.putExtra(
                    StringDecoder.decode("", ""),
                    getString(R.string.forget_password_email_title));
            intent.putExtra(StringDecoder.decode("", ""), uri);
            intent.putExtra(
                    StringDecoder.decode("", ""),
                    getString(R.string.find_passwrod_email_text));
            // When DeviceUtils reports the app installed, the intent is bound to one package; if
            // that fails to resolve, ActivityNotFoundException sends control to the catch, which
            // rebuilds the intent without a package.
            if (DeviceUtils.isCompanionInstalled(this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }

            try {
                // Dismiss is guarded and wrapped because the dialog's window may already be gone
                // when this runs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 5, e, "");
                e.printStackTrace();
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
            // Same action, type, recipient, subject, attachment and body as above, but with no
            // setPackage, so any matching app may handle it.
            Intent i = new Intent(
                    StringDecoder.decode("", ""));
            i.setType(StringDecoder.decode("", ""));
            i.putExtra(
                    StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            i.putExtra(
                    StringDecoder.decode("", ""),
                    getString(R.string.forget_password_email_title));
            i.putExtra(
                    StringDecoder.decode("", ""), uri);
            i.putExtra(
                    StringDecoder.decode("", ""),
                    getString(R.string.find_passwrod_email_text));
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e2) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 7, e2, "");
                e2.printStackTrace();
            }
            startActivity(i);
        }
    }

    /**
     * PIN(password) forget dialog
     */
    private void showForgotPasswordDialog() {
        // Builds the dialog fresh on every call, so the contact-support button reflects
        // onlineRetrieveTried at that moment.
        try {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setTitle(getString(R.string.find_password));
            // The user's email is wrapped in decoded strings and newlines in the resource text are
            // replaced with a decoded string before Html.fromHtml parses it.
            String tip = getString(
                    R.string.send_email_tip,
                    (StringDecoder.decode("", "")) + user.getEmail()
                            + (StringDecoder.decode("", ""))).replace("\n",
                    (StringDecoder.decode("", "")));
            builder.setMessage(Html.fromHtml(tip));
            builder.setPositiveButton(getString(R.string.online_password_retrieve),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            retrievePasswordOnline();
                        }
                    });

            // Contact support is offered only after at least one online retrieval attempt.
            if (onlineRetrieveTried) {
                builder.setNegativeButton(getString(R.string.contact_support),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // showDialog(3) goes through onCreateDialog, which builds the
                                // contact-us dialog.
                                showDialog(3);
                                dialog.dismiss();
                            }
                        });
            }

            Dialog dialog = builder.create();
            dialog.show();
            // Logs that the dialog was shown, using the adTag set in setupContent.
            EventLogger.logEventWithPackage(this, adTag,
                    StringDecoder.decode("", ""), "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Contact us progress
     */
    private void startContactSupport() {
        // Non-cancelable so the user cannot leave while the backup is written; sendSupportEmail
        // dismisses it before launching the mail app.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        progressDialog.setCancelable(false);
        exportBackupForEmail();
    }

    // 2: backup file ready, 3: toggle the soft keyboard, 4: online retrieval finished
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The handler is created with no Looper while the activity is constructed on the main
            // thread, so messages sent from the worker threads run on the UI thread.
            switch (msg.what) {
                case 2:
                    sendSupportEmail(msg.obj.toString());
                    break;
                case 3:
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            StringDecoder.decode("", ""));
                    imm.toggleSoftInput(2, 2);
                    break;
                case 4:
                    try {
                        // Result dialogs appear only while the sending progress dialog is still
                        // showing. arg1 of 1 means failure and opens dialog 5; any other value (0
                        // from the worker) means success and opens dialog 4.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            if (msg.arg1 == 1) {
                                EventLogger.logEventWithPackage(PinActivity.this, adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);
                                showDialog(5);
                            } else {
                                EventLogger.logEventWithPackage(PinActivity.this, adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);
                                showDialog(4);
                            }
                        }
                    } catch (Exception e) {
                        EventLogger.logError(PinActivity.this, StringDecoder.decode("", ""), 4, e, "");
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * Fills the first inputCount dots and empties the rest; any count outside 1 to 4, including 0,
     * shows all four empty. Example: inputCount 2 fills dots 1 and 2.
     */
    private void updatePinDots() {
        switch (inputCount) {
            case 1:
                pinDot1.setImageResource(getFilledDotResource());
                pinDot2.setImageResource(R.drawable.pin_round);
                pinDot3.setImageResource(R.drawable.pin_round);
                pinDot4.setImageResource(R.drawable.pin_round);
                break;
            case 2:
                pinDot1.setImageResource(getFilledDotResource());
                pinDot2.setImageResource(getFilledDotResource());
                pinDot3.setImageResource(R.drawable.pin_round);
                pinDot4.setImageResource(R.drawable.pin_round);
                break;
            case 3:
                pinDot1.setImageResource(getFilledDotResource());
                pinDot2.setImageResource(getFilledDotResource());
                pinDot3.setImageResource(getFilledDotResource());
                pinDot4.setImageResource(R.drawable.pin_round);
                break;
            case 4:
                pinDot1.setImageResource(getFilledDotResource());
                pinDot2.setImageResource(getFilledDotResource());
                pinDot3.setImageResource(getFilledDotResource());
                pinDot4.setImageResource(getFilledDotResource());
                break;
            default:
                pinDot1.setImageResource(R.drawable.pin_round);
                pinDot2.setImageResource(R.drawable.pin_round);
                pinDot3.setImageResource(R.drawable.pin_round);
                pinDot4.setImageResource(R.drawable.pin_round);
                break;
        }
    }

    @Override
    public void setupContent() {
        // adTag is passed to every EventLogger.logEventWithPackage call in this activity.
        adTag = StringDecoder.decode("", "");
    }

    private int getFilledDotResource() {
        // The filled-dot drawable used by updatePinDots.
        return R.drawable.npc_pin_round_on_green;
    }

    public void retrievePasswordOnline() {
        // Set before the request starts, so contact support becomes available even if this attempt
        // fails.
        onlineRetrieveTried = true;
        progressDialog = ProgressDialog.show(PinActivity.this, null, getString(R.string.sending));
        // Network I/O runs on a worker thread; every outcome ends in one message with what 4,
        // where arg1 1 means failure and 0 means success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                HttpURLConnection conn = null;

                try {
                    EventLogger.logEventWithPackage(PinActivity.this, adTag,
                            StringDecoder.decode("", ""), "", null);
                    URL url = new URL(StringDecoder.decode("", ""));
                    conn = (HttpURLConnection) url.openConnection();
                    // doOutput enables the request body written below; both timeouts are 10
                    // seconds, so a dead server yields an IOException, which is reported as a
                    // failure.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    conn.setRequestMethod(StringDecoder.decode("", ""));
                    conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    OutputStream os = conn.getOutputStream();
                    // The body is built after the connection is opened; null means the hash or the
                    // encryption failed, which is reported as a failure without sending anything.
                    String data = buildRequestBody();
                    if (data == null) {
                        os.close();
                        msg.what = 4;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                        return;
                    }
                    os.write(data.getBytes());
                    os.flush();
                    os.close();

                    // getResponseCode sends the request and waits for the status; any status other
                    // than 200 counts as a failure.
                    int resultCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == resultCode) {
                        // Reads the whole response in 1024-char chunks, and success requires the
                        // trimmed text to equal the decoded expected value exactly.
                        InputStreamReader responseReader = new InputStreamReader(conn.getInputStream());
                        char[] chars = new char[1024];
                        StringBuffer sb = new StringBuffer();
                        int read;
                        while ((read = responseReader.read(chars)) != -1) {
                            sb.append(chars, 0, read);
                        }
                        responseReader.close();
                        String s = sb.toString().trim();
                        if (s.equals(StringDecoder.decode("", ""))) {
                            msg.what = 4;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 4;
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 4;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                    conn.disconnect();

                } catch (MalformedURLException e) {
                    EventLogger.logError(PinActivity.this, StringDecoder.decode("", ""), 9, e, "");
                    e.printStackTrace();
                    msg.what = 4;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    EventLogger.logError(PinActivity.this, StringDecoder.decode("", ""), 10, e, "");
                    e.printStackTrace();
                    msg.what = 4;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } finally {
                    // Disconnects on every path, including the early return when the body is null.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Looks up the keypad and dots and applies theme text colors; it must run before
     * initListeners, which attaches click handlers to these fields.
     */
    public void initViews() {
        TextView enterPin = findViewById(R.id.enter_pin);
        enterPin.setTextColor(ThemeColors.getTextColor(this));
        pinDot1 = (ImageView) findViewById(R.id.pin_1);
        pinDot2 = (ImageView) findViewById(R.id.pin_2);
        pinDot3 = (ImageView) findViewById(R.id.pin_3);
        pinDot4 = (ImageView) findViewById(R.id.pin_4);
        num1 = (TextView) findViewById(R.id.num_1);
        num1.setTextColor(ThemeColors.getTextColor(this));
        num2 = (TextView) findViewById(R.id.num_2);
        num2.setTextColor(ThemeColors.getTextColor(this));
        num3 = (TextView) findViewById(R.id.num_3);
        num3.setTextColor(ThemeColors.getTextColor(this));
        num4 = (TextView) findViewById(R.id.num_4);
        num4.setTextColor(ThemeColors.getTextColor(this));
        num5 = (TextView) findViewById(R.id.num_5);
        num5.setTextColor(ThemeColors.getTextColor(this));
        num6 = (TextView) findViewById(R.id.num_6);
        num6.setTextColor(ThemeColors.getTextColor(this));
        num7 = (TextView) findViewById(R.id.num_7);
        num7.setTextColor(ThemeColors.getTextColor(this));
        num8 = (TextView) findViewById(R.id.num_8);
        num8.setTextColor(ThemeColors.getTextColor(this));
        num9 = (TextView) findViewById(R.id.num_9);
        num9.setTextColor(ThemeColors.getTextColor(this));
        num0 = (TextView) findViewById(R.id.num_0);
        num0.setTextColor(ThemeColors.getTextColor(this));
        cancelButton = (TextView) findViewById(R.id.num_cancle);
        cancelButton.setTextColor(ThemeColors.getTextColor(this));
        deleteButton = (ImageView) findViewById(R.id.num_del);
        deleteButton.setImageResource(R.drawable.npc_pin_delete_green);
    }

    /**
     * Builds the form-encoded request body: a decoded prefix, the locale, the URL-encoded email
     * and the encrypted password. Returns null if key derivation or encryption fails.
     */
    public String buildRequestBody() {
        StringBuffer result = new StringBuffer();
        String email = user.getEmail();
        String password = user.getPassword();
        result.append((StringDecoder.decode("", "")));

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Language is appended only when it is non-empty, and country only alongside it. Example:
        // locale en_US adds "en", a decoded separator and "US"; an empty language adds neither.
        if (language != null && !language.equals("")) {
            result.append(language);
            if (country != null && !country.equals("")) {
                result.append(StringDecoder.decode("", "")).append(country);
            }
        }
        // URLEncoder.encode(String) uses the platform default charset.
        result.append(StringDecoder.decode("", "")).append(URLEncoder.encode(email))
                .append((StringDecoder.decode("", "")));

        // The password is encrypted with a key taken from the hash of the prefixed email
        String param = (StringDecoder.decode("", "")) + email;
        // The key comes from hashing the decoded prefix plus the email, so the server can derive
        // the same key from the email alone.
        HashGenerator hashGenerator = new HashGenerator();
        String md = hashGenerator.hash(param);
        // At least 16 characters are required because the first 16 form the key. Example: a
        // 32-character hash supplies its first 16.
        if (md == null || md.equals("") || md.length() < 16) {
            return null;
        }
        // The result bytes are the encrypted password despite the variable name; null means
        // encryption failed and the whole body becomes null.
        byte[] key = AesCipher.encrypt(md.substring(0, 16), password);
        if (key == null) {
            return null;
        }
        // The encrypted bytes are encoded to text so they can go into the form body.
        result.append(AesCipher.encode(key));

        return result.toString();
    }

    /**
     * Reads the mode, loads the stored user and prepares the MainActivity intent only for a full
     * unlock.
     */
    public void initData() {
        verifyOnly = getIntent().getBooleanExtra(EXTRA_VERIFY_ONLY, false);
        user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        if (!verifyOnly) {
            buildMainIntent();
        }
    }

    /**
     * All ten digit listeners share one pattern: append a decoded digit string, count it, redraw,
     * and check when the count reaches exactly 4.
     */
    public void initListeners() {
        num1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                // Checking at exactly 4 means checkPin runs once per full entry, and it resets the
                // count to 0 on a mismatch.
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });
        num0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                input += (StringDecoder.decode("", ""));
                inputCount++;
                updatePinDots();
                if (inputCount == 4) {
                    checkPin();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the whole entry and empties all dots.
                input = ("");
                inputCount = 0;
                updatePinDots();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The zero check keeps substring from getting a negative end index on an empty
                // input.
                if (inputCount != 0) {
                    input = input.substring(0, input.length() - 1);
                    inputCount--;
                    updatePinDots();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar color is applied before setContentView, and the view lookups follow the
        // layout inflation.
        applyStatusBarColor(ThemeColors.getStatusBarColor());
        setContentView(R.layout.npc_activity_pin);
        initViews();
        initData();
        initListeners();
        StatusBarHelper.apply(this);
        ScreenHelper.apply(this);
    }

    /**
     * Builds the managed dialogs opened by showDialog. Activity caches a managed dialog after its
     * first creation, so text built here, such as the email in dialog 4, is fixed from the first
     * time it is shown.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        switch (id) {
            // Contact-us dialog: the positive button starts the backup-and-email path, and the
            // negative button returns to the forgot-password dialog.
            case 3:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.contact_us_tip));
                builder.setPositiveButton(getString(R.string.contact_us),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startContactSupport();
                            }
                        });
                builder.setNegativeButton(getString(R.string.online_password_retrieve),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showForgotPasswordDialog();
                            }
                        });
                return builder.create();

            // Success dialog: shows the user's email inside the decoded wrapper strings, parsed as
            // HTML like the forgot-password tip.
            case 4:
                builder.setTitle(getString(R.string.retrieve_password_success_title));
                String tip = getString(
                        R.string.retrieve_password_success_tip,
                        (StringDecoder.decode("", ""))
                                + user.getEmail()
                                + (StringDecoder.decode("", "")))
                        .replace("\n", (StringDecoder.decode("", "")));
                builder.setMessage(Html.fromHtml(tip));
                builder.setPositiveButton(getString(R.string.ok), null);
                return builder.create();
            // Failure dialog: retry online retrieval, or dismiss and open contact-us dialog 3.
            case 5:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.retrieve_password_failed));
                builder.setPositiveButton(getString(R.string.send_email_again),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retrievePasswordOnline();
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

        // Ids other than 3, 4 and 5 fall through to the Activity default.
        return super.onCreateDialog(id);
    }

}
