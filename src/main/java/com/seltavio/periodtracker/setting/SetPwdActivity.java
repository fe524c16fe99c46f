/*
 * Lets the user set a password, a repeated confirmation, an email address and a recovery question
 * and answer, saves them to the current user's record, and then starts an intent that carries the
 * password. onCreate chooses a layout, then runs findViews, loadExistingData and setupListeners in
 * that order, because the question spinner must exist before loadExistingData can select an entry
 * in it. The save button checks the fields in a fixed order and stops at the first failure with a
 * message. On success it calls updateUser and then sendPasswordByEmail, and the return from that
 * launch ends the screen through finishWithResult.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.UserCompat;

import ads.AdInitializer;
import app.core.PeriodPrefs;
import json.JsonBuilder;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.MessageHelper;
import stats.StatsInitializer;
import app.util.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class SetPwdActivity extends BaseSettingActivity {
    private EditText passwordField;
    private EditText repasswordField;
    private EditText emailField;
    private LinearLayout questionLayout;
    private Spinner questionSpinner;
    private EditText customQuestionField;
    private EditText answerField;
    private Button saveButton;
    /**
     * Request code given to startActivityForResult in sendPasswordByEmail; onActivityResult
     * compares against it so only the return from that launch closes this screen.
     */
    private final int requestCode = 1;

    @Override
    public void setTitle() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code closes the screen whatever resultCode it carries, so
        // backing out of the launched activity also ends this page with a result.
        if (requestCode == this.requestCode) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so anything the base class does inside its own onCreate
        // runs while this flag is still unset.
        isPasswordScreen = true;
        // Both layouts must define the same view ids, because findViews reads the same set
        // whichever one is chosen here.
        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_password);
        } else {
            setContentView(R.layout.npc_setting_password);
        }
        // Order matters: findViews builds the spinner that loadExistingData selects in, and
        // setupListeners attaches handlers to views from both earlier steps.
        findViews();
        loadExistingData();
        setupListeners();
        AdInitializer.init(this);
        StatsInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without calling setResult, unlike the exits through
        // finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu item with this fixed id closes the screen the same way the back key does.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void findViews() {
        passwordField = (EditText) findViewById(R.id.password);
        repasswordField = (EditText) findViewById(R.id.repassword);
        emailField = (EditText) findViewById(R.id.email);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        // The question spinner is built in code and added to question_layout rather than taken
        // from the layout. Its entries come from R.array.questions. The save check treats the
        // first entry as no question chosen and the last as the choice to type one's own.
        questionSpinner = new Spinner(this);
        questionSpinner.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(this, 17367048, getResources().getStringArray(R.array.questions));
        questionAdapter.setDropDownViewResource(17367049);
        questionSpinner.setAdapter(questionAdapter);
        questionLayout.addView(questionSpinner);
        customQuestionField = (EditText) findViewById(R.id.my_question);
        answerField = (EditText) findViewById(R.id.answer);
        saveButton = (Button) findViewById(R.id.bt_save);
    }

    public void loadExistingData() {
        UserCompat user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        // When no record exists for the current user id, the date utility's validate runs against
        // the store before the lookup is repeated. If the record is still null, every field stays
        // empty.
        if (user == null) {
            if (!PeriodPrefs.dateUtils.validate(this, PeriodPrefs.periodStore)) {
                PeriodPrefs.dateUtils.validate(this, PeriodPrefs.periodStore);
            }
            user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        }
        if (user != null) {
            if (user.getEmail() != null && !user.getEmail().equals("")) {
                emailField.setText(user.getEmail());
            }
            // The password and question fields are filled only for a non-empty stored password
            // whose type is 0; any other type leaves all of them blank.
            if (user.getPassword() != null && !user.getPassword().equals("") && user.getPasswordType() == 0) {
                passwordField.setText(user.getPassword());
                repasswordField.setText(user.getPassword());
                boolean found = false;
                // the first and the last spinner entries are not preset questions
                for (int i = 1; i < questionSpinner.getCount() - 1; i++) {
                    // Example: with five spinner entries the loop checks positions 1 to 3. A
                    // stored question matching none of them selects position 4 and puts the text
                    // into the visible custom field.
                    if (("" + questionSpinner.getItemAtPosition(i)).equals(user.getQuestion())) {
                        questionSpinner.setSelection(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    customQuestionField.setVisibility(View.VISIBLE);
                    customQuestionField.setText("" + user.getQuestion());
                    questionSpinner.setSelection(questionSpinner.getCount() - 1);
                }
                // The answer is filled whichever way the question was restored.
                answerField.setText("" + user.getAnswer());
            }
        }
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.password));
        // Only the last spinner position shows the custom question field; every other position
        // hides it, including position 0.
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == questionSpinner.getCount() - 1) {
                    customQuestionField.setVisibility(View.VISIBLE);
                } else {
                    customQuestionField.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Password and confirmation are trimmed before comparing, so leading or trailing
                // spaces never cause a mismatch.
                String strPassword = ("" + passwordField.getText()).trim();
                String strRepassword = ("" + repasswordField.getText()).trim();
                // The email is trimmed and then has one decoded substring replaced by another
                // before it is matched and stored.
                String strEmail = emailField.getText().toString().trim().replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Checks run in this order and stop at the first failure: empty password,
                // mismatched confirmation, email pattern, then question and answer. For example,
                // an empty password with a bad email only reports the empty password.
                if (strPassword.equals("")) {
                    MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.password_null), StringDecoder.decode("", ""));
                } else if (!strRepassword.equals(strPassword)) {
                    MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.repassword_wrong), StringDecoder.decode("", ""));
                } else if (!Pattern.compile(StringDecoder.decode("", "")).matcher(strEmail).find()) {
                    MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.wrong_email_tip), StringDecoder.decode("", ""));
                } else {
                    String strQuestion;
                    String strAnswer;
                    int questionPosition = questionSpinner.getSelectedItemPosition();
                    // Position 0 is not a question, so saving stops here before the answer is
                    // checked.
                    if (questionPosition == 0) {
                        MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.question_null), StringDecoder.decode("", ""));
                        return;
                    } else if (questionPosition == questionSpinner.getCount() - 1) {
                        strQuestion = ("" + customQuestionField.getText()).trim();
                        if (strQuestion.equals("")) {
                            MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.question_null), StringDecoder.decode("", ""));
                            return;
                        } else {
                            strAnswer = ("" + answerField.getText()).trim();
                            if (strAnswer.equals("")) {
                                MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.answer_null), StringDecoder.decode("", ""));
                                return;
                            }
                        }
                    } else {
                        // Preset positions store the spinner entry's text itself as the question.
                        strQuestion = "" + questionSpinner.getSelectedItem();
                        if (strQuestion.equals("")) {
                            MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.question_null), StringDecoder.decode("", ""));
                            return;
                        } else {
                            strAnswer = ("" + answerField.getText()).trim();
                            if (strAnswer.equals("")) {
                                MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.answer_null), StringDecoder.decode("", ""));
                                return;
                            }
                        }
                    }
                    // The record update carries the password, email, question and answer under
                    // decoded keys. It also carries a JSON text that holds a single decoded key
                    // set to 0.
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.decode("", ""), strPassword);
                    cv.put(StringDecoder.decode("", ""), strEmail);
                    cv.put(StringDecoder.decode("", ""), strQuestion);
                    cv.put(StringDecoder.decode("", ""), strAnswer);
                    JsonBuilder json = new JsonBuilder();
                    json.put(StringDecoder.decode("", ""), 0);
                    cv.put(StringDecoder.decode("", ""), json.toString());
                    // Device name and theme are reset before the update is attempted, so they
                    // change even when updateUser then reports failure.
                    PeriodPrefs.setDeviceName(SetPwdActivity.this, "");
                    PeriodPrefs.setTheme(SetPwdActivity.this, 0);
                    boolean ret = PeriodPrefs.periodStore.updateUser(SetPwdActivity.this, cv, PeriodPrefs.getUserId(SetPwdActivity.this));
                    // Only a successful update leads on to sendPasswordByEmail. A failure shows a
                    // message and leaves the screen open with the entered values.
                    if (ret) {
                        MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.add_password_success), StringDecoder.decode("", ""));
                        sendPasswordByEmail(strEmail, strPassword);
                        return;
                    }
                    MessageHelper.show(new WeakReference<>(SetPwdActivity.this), getString(R.string.add_password_fail), StringDecoder.decode("", ""));
                }
            }
        });
    }

    /**
     * Builds an intent with a decoded action and type, a one-element recipient array, the backup
     * title and a body made from the backup tip with the password inserted. If the companion check
     * passes, the first launch is limited to one decoded package. If that launch finds no handler,
     * the same intent is retried without the package. If the retry also fails, the error is logged
     * and the screen ends at once.
     */
    private void sendPasswordByEmail(String email, String pwd) {
        try {
            Intent it = new Intent(StringDecoder.decode("", ""));
            it.setType(StringDecoder.decode("", ""));
            it.putExtra(StringDecoder.decode("", ""), new String[]{email});
            it.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_password_title));
            // getString with a format argument inserts pwd into the tip text that forms the body.
            it.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_password_tip, pwd));
            if (DeviceUtils.isCompanionInstalled(this)) {
                it.setPackage(StringDecoder.decode("", ""));
            }
            startActivityForResult(it, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // retry without the package restriction
            try {
                // When no package was set in the first attempt, this retry builds the same intent
                // again.
                Intent it2 = new Intent(StringDecoder.decode("", ""));
                it2.setType(StringDecoder.decode("", ""));
                it2.putExtra(StringDecoder.decode("", ""), new String[]{email});
                it2.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_password_title));
                it2.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_password_tip, pwd));
                startActivityForResult(it2, requestCode);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                EventLogger.logError(this, StringDecoder.decode("", ""), 0, e2, "");
                // No activity was started, so onActivityResult will never arrive, and the screen
                // has to close here instead.
                finishWithResult();
            }
        }
    }

    private void finishWithResult() {
        // Both the return from the launched activity and the no-handler path end here with result
        // code -1. The back key and the menu item finish without setting any result.
        setResult(-1);
        finish();
    }
}
