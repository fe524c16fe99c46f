package com.seltavio.periodtracker.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.log.MessageHelper;
import app.state.AppState;
import app.util.StringDecoder;
import app.core.PeriodPrefs;
import json.JsonBuilder;
import logging.ActivityLogger;
import binding.ActivityBinder;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class SetPinActivity extends BaseSettingActivity {



    private TextView tipView;
    private RelativeLayout pinLayout;
    private EditText emailEdit;
    private EditText pin1Edit;
    private EditText pin2Edit;
    private EditText pin3Edit;
    private EditText pin4Edit;
    private EditText inputView;
    private LinearLayout buttonLayout;
    private Button cancelButton;
    private Button rightButton;
    private ScrollView scrollView;

    private final int stateEnter = 0;
    private final int stateConfirm = 1;
    private final int stateDone = 2;
    private int currenState = stateEnter;

    private final int stateRetry = 1;
    private final int stateIdle = 0;

    private String pinCode = "";


    private UserCompat userCompat;

    // Scrolls the email field into view once the PIN has been confirmed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == stateIdle) {
                scrollView.smoothScrollBy(0, 70);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            closeWithResult();
        }
    }

    private void closeWithResult() {
        setResult(RESULT_OK);
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_activity_setting_pin);


        skipPinCheck = true;

        bindViews();
        loadUser();
        setupInputs();
        ActivityLogger.log(this);
        ActivityBinder.bind(this);

    }

    public void bindViews() {
        tipView = (TextView) findViewById(R.id.pin_tip);
        pinLayout = (RelativeLayout) findViewById(R.id.pin_layout);
        emailEdit = (EditText) findViewById(R.id.email);
        pin1Edit = (EditText) findViewById(R.id.pin1);
        pin2Edit = (EditText) findViewById(R.id.pin2);
        pin3Edit = (EditText) findViewById(R.id.pin3);
        pin4Edit = (EditText) findViewById(R.id.pin4);
        inputView = (EditText) findViewById(R.id.input_text);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        rightButton = (Button) findViewById(R.id.btn_right);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    public void loadUser() {
        userCompat = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        if (userCompat == null) {
            if (!PeriodPrefs.dateUtils.ensureDefaultUser(this, PeriodPrefs.periodStore)) {
                PeriodPrefs.dateUtils.ensureDefaultUser(this, PeriodPrefs.periodStore);
            }
            userCompat = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        }
    }



    TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().trim().equals("")) {
                if (currenState == stateEnter) {
                    TextView tv = tipView;
                    int i = R.string.pin_length_tip_1;
                    tv.setText(getString(i));
                } else if (currenState == stateConfirm) {
                    tipView.setText(getString(R.string.lockpassword_confirm_your_pin_header));
                }
            }
        }
    };

    TextWatcher confirmWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().trim().equals("")) {
                if (currenState == stateEnter) {
                    inputView.requestFocus();
                    tipView.setText(getString(R.string.lockpassword_confirm_your_pin_header));
                    pinCode = getPinText();
                    inputView.setText("");
                    pin1Edit.setText("");
                    pin2Edit.setText("");
                    pin3Edit.setText("");
                    pin4Edit.setText("");
                    currenState = stateConfirm;
                } else if (currenState == stateConfirm) {
                    if (pinCode.equals(getPinText())) {
                        currenState = stateDone;

                        tipView.setText(getString(R.string.pin_length_tip_3));
                        buttonLayout.setVisibility(View.VISIBLE);
                        rightButton.setText(getString(R.string.done));

                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int widthPixels = dm.widthPixels;
                        InputMethodManager imm = getSystemService(InputMethodManager.class);
                        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                        if (widthPixels > 320) {
                            emailEdit.requestFocus();
                        } else {
                            InputMethodManager imm1 = getSystemService(InputMethodManager.class);
                            imm1.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                        }
                        emailEdit.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(stateIdle, 500);

                        pinLayout.setVisibility(View.GONE);

                        if (userCompat.getEmail() != null && !userCompat.getEmail().equals("")) {
                            emailEdit.setText(userCompat.getEmail());
                            emailEdit.setSelection(userCompat.getEmail().length());
                        } else {
                            emailEdit.setText("");
                        }

                        emailEdit.requestFocus();
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(InputMethodManager.class);
                        imm1.showSoftInput(emailEdit, 0);

                    } else {
                        currenState = stateEnter;
                        inputView.requestFocus();
                        inputView.setText("");
                        pin1Edit.setText("");
                        pin2Edit.setText("");
                        pin3Edit.setText("");
                        pin4Edit.setText("");
                        tipView.setText(getString(R.string.lockpassword_confirm_pins_dont_match));
                    }
                }
            }

        }
    };

    private String getPinText() {
        StringBuffer sb = new StringBuffer();
        sb.append(pin1Edit.getText().toString().trim());
        sb.append(pin2Edit.getText().toString().trim());
        sb.append(pin3Edit.getText().toString().trim());
        sb.append(pin4Edit.getText().toString().trim());
        return sb.toString();
    }

    public void setupInputs() {
        setHeaderTitle(getString(R.string.unlock_set_unlock_pin_title));
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(1);
        pin1Edit.setFilters(filters);

        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new InputFilter.LengthFilter(1);
        pin2Edit.setFilters(filters2);

        InputFilter[] filters3 = new InputFilter[1];
        filters3[0] = new InputFilter.LengthFilter(1);
        pin3Edit.setFilters(filters3);

        InputFilter[] filters4 = new InputFilter[1];
        filters4[0] = new InputFilter.LengthFilter(1);
        pin4Edit.setFilters(filters4);


        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
        imm.showSoftInput(inputView, 0);

        buttonLayout.setVisibility(View.GONE);
        tipView.setText(getString(R.string.restr_pin_enter_pin));
        pin1Edit.addTextChangedListener(pinWatcher);
        pin4Edit.addTextChangedListener(confirmWatcher);

        // Spreads the digits typed into the hidden input over the four PIN boxes
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pin = s.toString().trim();
                int length = pin.length();
                switch (length) {
                    case 0:
                        pin1Edit.setText("");
                        pin2Edit.setText("");
                        pin3Edit.setText("");
                        pin4Edit.setText("");
                        break;
                    case 1:
                        pin1Edit.setText(String.valueOf(pin.charAt(0)));
                        pin2Edit.setText("");
                        pin3Edit.setText("");
                        pin4Edit.setText("");
                        break;
                    case 2:
                        pin1Edit.setText(String.valueOf(pin.charAt(0)));
                        pin2Edit.setText(String.valueOf(pin.charAt(1)));
                        pin3Edit.setText("");
                        pin4Edit.setText("");
                        break;
                    case 3:
                        pin1Edit.setText(String.valueOf(pin.charAt(0)));
                        pin2Edit.setText(String.valueOf(pin.charAt(1)));
                        pin3Edit.setText(String.valueOf(pin.charAt(2)));
                        pin4Edit.setText("");
                        break;
                    case 4:
                        pin1Edit.setText(String.valueOf(pin.charAt(0)));
                        pin2Edit.setText(String.valueOf(pin.charAt(1)));
                        pin3Edit.setText(String.valueOf(pin.charAt(2)));
                        pin4Edit.setText(String.valueOf(pin.charAt(3)));
                        break;
                }

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);

                String email = emailEdit.getText().toString().trim();
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                if (emailPattern.matcher(email).matches()) {
                    savePin();
                } else {
                    MessageHelper.show2(new WeakReference<>(SetPinActivity.this), getString(R.string.wrong_email_tip), StringDecoder.decode("", ""));
                }
            }
        });
    }

    private void savePin() {
        String email = emailEdit.getText().toString().trim().replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode("", ""), pinCode);
        cv.put(StringDecoder.decode("", ""), email);
        JsonBuilder json = new JsonBuilder();
        json.putInt(StringDecoder.decode("", ""), 1);
        cv.put(StringDecoder.decode("", ""), json.toString());
        PeriodPrefs.setDeviceName(this, "");
        PeriodPrefs.setTheme(this, 1);
        if (PeriodPrefs.periodStore.updateUser(this, cv, PeriodPrefs.getUserId(this))) {
            MessageHelper.show2(new WeakReference<>(SetPinActivity.this), getString(R.string.add_pin_success), StringDecoder.decode("", ""));
            AppState.getInstance().finished = true;
            closeWithResult();
        } else {
            MessageHelper.show2(new WeakReference<>(SetPinActivity.this), getString(R.string.add_pin_fail), StringDecoder.decode("", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void initTitle() {
        screenName = StringDecoder.decode("", "");
    }

}
