/*
 * Collects pairs of present text and suggested text, then mails them as one report. The continue
 * button checks both fields and saveCorrection turns the pair into one entry, kept in historyList
 * and shown as a removable row. The send button behaves according to the history. With no history
 * it needs a complete pair, which it saves and sends. Otherwise it saves a complete pair if one is
 * typed, then sends. sendReport builds the body and starts a send Intent, retrying without a
 * target package when no activity handles it. initHistory must run before any button is pressed.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogBuilder;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.util.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HelpCorrectActivity extends BaseSettingActivity {

    private EditText oldEditText;
    private EditText newEditText;
    private Button continueButton;
    private Button sendButton;
    /**
     * Entries in the order they were added. They are the same strings shown in historyLayout, and
     * sendReport reads them.
     */
    private ArrayList<String> historyList;
    private LinearLayout historyLayout;

    private void addHistoryItem(final String text) {
        // Makes the container visible, inflates a row showing the text, and wires its delete icon
        // to a confirm dialog.
        historyLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = this
                .getSystemService(LayoutInflater.class);
        final View item = inflater.inflate(R.layout.npc_help_us_correct_item,
                null);
        TextView input = (TextView) item.findViewById(R.id.input_history);
        ImageView delete = (ImageView) item.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new DialogBuilder.Builder(
                        HelpCorrectActivity.this);
                dialog.setTitle(getString(R.string.tip));
                dialog.setMessage(getString(R.string.delete_tip));
                dialog.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                historyLayout.removeView(item);
                                // List.remove(Object) drops the first equal string. Equal entries
                                // have the same text, so the body that is sent still matches the
                                // rows that remain.
                                historyList.remove(text);
                                // Hides the container again once its last row is removed.
                                if (historyLayout.getChildCount() == 0) {
                                    historyLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                dialog.setNegativeButton(
                        getString(R.string.cancel), null);
                dialog.create().show();
            }
        });
        input.setText(text);
        historyLayout.addView(item);

    }

    private void saveCorrection(String str1, String str2) {
        // Clears both inputs so the next pair starts empty; the values were already passed in as
        // str1 and str2.
        oldEditText.setText("");
        newEditText.setText("");
        StringBuffer item = new StringBuffer();
        // Each entry is str1 with the present label, a newline, then str2 with the suggest label,
        // with decoded strings around each label.
        item.append(str1).append(StringDecoder.decode("", "")).append(getString(R.string.present))
                .append(StringDecoder.decode("", "")).append("\n").append(str2).append(StringDecoder.decode("", ""))
                .append(getString(R.string.suggest)).append(StringDecoder.decode("", ""));
        historyList.add(item.toString());
        addHistoryItem(item.toString());
    }

    private void sendReport() {
        StringBuffer content = new StringBuffer();
        // The header is formatted with the display language of locale, and the same value goes
        // into the subject.
        content.append(getString(R.string.set_help_us_correct_content,
                locale.getDisplayLanguage()));
        for (int i = 0; i < historyList.size(); i++) {
            String item = historyList.get(i);
            // Empty entries are skipped. Each kept entry is preceded by a blank line.
            if (!item.equals("")) {
                content.append("\n\n");
                content.append(item);
            }
        }

        try {
            Intent emailIntent = new Intent(StringDecoder.decode("", ""));
            emailIntent.setType(StringDecoder.decode("", ""));
            emailIntent.putExtra(StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            emailIntent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.set_help_us_correct_title,
                            locale.getDisplayLanguage()));
            emailIntent.putExtra(StringDecoder.decode("", ""), content.toString());
            // When DeviceUtils.isCompanionInstalled is true, the Intent is limited to a decoded
            // package. If that leaves no handler, ActivityNotFoundException is logged with code 0
            // and the same extras are sent without a package.
            if (DeviceUtils
                    .isCompanionInstalled(this)) {
                emailIntent.setPackage(StringDecoder.decode("", ""));
            }
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            EventLogger.logError(HelpCorrectActivity.this, StringDecoder.decode("", ""), 0, ex, "");
            ex.printStackTrace();
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.set_help_us_correct_title,
                            locale.getDisplayLanguage()));

            intent.putExtra(StringDecoder.decode("", ""), content.toString());
            startActivity(intent);
        }
    }

    @Override
    public void resetDefaults() {
        defaultTitle = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help_correct);
        initViews();
        initHistory();
        setupListeners();
        reminder.ReminderInitializer.init(this);
        feature.FeatureInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen. historyList lives only in memory, so unsent entries are
        // lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initViews() {
        oldEditText = (EditText) findViewById(R.id.old_string);
        newEditText = (EditText) findViewById(R.id.new_string);
        historyLayout = (LinearLayout) findViewById(R.id.history_list);
        continueButton = (Button) findViewById(R.id.continue_report);
        sendButton = (Button) findViewById(R.id.send);
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.help_us_correction));
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are trimmed, so whitespace-only input counts as empty. str1 is checked
                // first, so only one prompt shows at a time.
                String str1 = oldEditText.getText().toString().trim();
                String str2 = newEditText.getText().toString().trim();
                if (str1.equals("")) {
                    MessageHelper.show(
                            new WeakReference(HelpCorrectActivity.this),
                            getString(R.string.input_present_tip), StringDecoder.decode("", ""));
                } else if (str2.equals("")) {
                    MessageHelper.show(
                            new WeakReference(HelpCorrectActivity.this),
                            getString(R.string.input_suggest_tip), StringDecoder.decode("", ""));
                } else {
                    saveCorrection(str1, str2);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str1 = oldEditText.getText().toString().trim();
                String str2 = newEditText.getText().toString().trim();
                // With no history, send requires a complete pair, then saves it and sends it at
                // once.
                if (historyList.size() == 0) {
                    if (str1.equals("")) {
                        MessageHelper.show(
                                new WeakReference(HelpCorrectActivity.this),
                                getString(R.string.input_present_tip), StringDecoder.decode("", ""));
                    } else if (str2.equals("")) {
                        MessageHelper
                                .show(new WeakReference(HelpCorrectActivity.this),
                                        getString(R.string.input_suggest_tip), StringDecoder.decode("", ""));
                    } else {
                        saveCorrection(str1, str2);
                        sendReport();
                    }
                } else {
                    // With history, a half-filled pair is left in the fields and not included, and
                    // the report is sent anyway.
                    if (!str1.equals("") && !str2.equals("")) {
                        saveCorrection(str1, str2);
                    }
                    sendReport();
                }
            }
        });
    }

    public void initHistory() {
        // A fresh empty list on each onCreate. It must exist before either button handler or
        // addHistoryItem runs.
        historyList = new ArrayList<String>();
    }
}
