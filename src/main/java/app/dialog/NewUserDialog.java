package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.core.PeriodPrefs;
import app.state.AppState;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class NewUserDialog extends androidx.fragment.app.DialogFragment {

    private EditText cycleEdit;
    private EditText periodEdit;
    private EditText dateEdit;
    private SaveListener saveListener;
    private CancelCallback cancelCallback;

    private int lastCheckedPeriodLength = 0;
    private int lastCheckedCycleLength = 0;
    private TextView periodTipView;
    private Activity activity;

    private int periodLength;
    private long startDate;
    private int cycleLength;
    private boolean canShowCycleWarning = true;
    private boolean canShowTipDialog = true;
    private boolean shouldAutoPickDate = true;
    private boolean pendingSave = false;
    private final String logTag = app.util.StringDecoder.decode("", "");

    private DayPickerDialog2.DaySelectedListener dateSetListener = new DayPickerDialog2.DaySelectedListener() {
        @Override
        public void onSelected(long startDate) {
            NewUserDialog.this.startDate = startDate;
            try {
                NewUserDialog.this.dateEdit.setText(PeriodPrefs.dateUtils.formatDate(activity, NewUserDialog.this.startDate, NewUserDialog.this.getResources().getConfiguration().locale));
            } catch (IllegalStateException e) {
                EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 1, e, "");
                e.printStackTrace();
                NewUserDialog.this.dateEdit.setText(PeriodPrefs.dateUtils.formatDate(activity, NewUserDialog.this.startDate, Locale.getDefault()));
            }

            if (pendingSave) {
                saveSettings();
            }
        }
    };

    private void showCycleLengthWarning() {
        try {
            if (canShowCycleWarning) {
                canShowCycleWarning = false;
                DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
                builder.setMessage(getString(R.string.cycle_length_wrong));
                builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        periodLength = 4;
                        periodEdit.setText(String.valueOf(periodLength));
                        canShowCycleWarning = true;
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        periodLength = 4;
                        periodEdit.setText(String.valueOf(periodLength));
                        canShowCycleWarning = true;
                    }
                });
                builder.create();
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCycleTipDialog(int newCycleLength, EditText cycleLengthView) {
        try {
            canShowTipDialog = false;
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            int msgRes = LocaleHelper.pickPluralValueAlt(activity, newCycleLength, R.string.cycle_short_tip_1, R.string.cycle_short_tip, R.string.cycle_short_tip_2);
            String n = app.util.StringDecoder.decode("", "");
            String m = app.util.StringDecoder.decode("", "");
            String msg = activity.getString(msgRes, n + newCycleLength + m);

            app.util2.AppConfig cfg = app.util2.AppConfig.getInstance();
            String errorcode = app.util.StringDecoder.decode("", "")
                    + activity.getString(R.string.error_code)
                    + app.util.StringDecoder.decode("", "")
                    + (cfg.errorCodeBase + cfg.cycleTipCode) + app.util.StringDecoder.decode("", "");
            msg = msg.replace("\n", app.util.StringDecoder.decode("", ""));
            msg = msg + errorcode;
            builder.setMessage(Html.fromHtml(msg));

            builder.setNegativeButton(R.string.continue_text, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    canShowTipDialog = true;
                    lastCheckedCycleLength = cycleLength;
                    EventLogger.logEventWithPackage(activity,
                            app.util.StringDecoder.decode("", ""),
                            app.util.StringDecoder.decode("", ""),
                            app.util.StringDecoder.decode("", ""),
                            null);
                }
            });

            builder.setPositiveButton(R.string.change, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    canShowTipDialog = true;
                    EventLogger.logEventWithPackage(activity,
                            app.util.StringDecoder.decode("", ""),
                            app.util.StringDecoder.decode("", ""),
                            app.util.StringDecoder.decode("", ""),
                            null);
                    cycleLength = 28;
                    cycleLengthView.setText(String.valueOf(cycleLength));
                    cycleLengthView.setSelection(cycleLengthView.getText().toString().length());
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    canShowTipDialog = true;
                    lastCheckedCycleLength = cycleLength;
                }
            });

            builder.create();
            builder.show();

            String s;
            EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""), "" + (cfg.errorCodeBase + cfg.cycleTipCode), "" + newCycleLength, null);
            analytics.EventTracker f = analytics.EventTracker.getInstance();
            Activity activity1 = activity;
            s = app.util.StringDecoder.decode("", "");
            s = cfg.errorCodeBase + cfg.cycleTipCode + s + newCycleLength;
            f.track(activity1, s);

        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
        }
    }

    private void showPeriodTipDialog(int newPeriodLength, EditText periodLengthView) {
        try {
            canShowTipDialog = false;
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            int msgRes = LocaleHelper.pickPluralValueAlt(activity, newPeriodLength, R.string.menses_long_tip_1, R.string.menses_long_tip, R.string.menses_long_tip_2);

            String n = app.util.StringDecoder.decode("", "");
            String m = app.util.StringDecoder.decode("", "");
            String msg = activity.getString(msgRes, n + newPeriodLength + m);

            app.util2.AppConfig cfg = app.util2.AppConfig.getInstance();
            String errorcode = app.util.StringDecoder.decode("", "")
                    + getString(R.string.error_code)
                    + app.util.StringDecoder.decode("", "")
                    + (cfg.errorCodeBase + cfg.mensesTipCode) + app.util.StringDecoder.decode("", "");
            msg = msg.replace("\n", app.util.StringDecoder.decode("", ""));
            msg = msg + errorcode;
            builder.setMessage(Html.fromHtml(msg));

            final int mensesTip = cfg.errorCodeBase + cfg.mensesTipCode;
            builder.setNegativeButton(R.string.continue_text, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    canShowTipDialog = true;
                    lastCheckedPeriodLength = periodLength;
                    EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""), "" + mensesTip, app.util.StringDecoder.decode("", ""), null);
                }
            });

            builder.setPositiveButton(R.string.change, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    canShowTipDialog = true;
                    periodLength = 4;
                    periodLengthView.setText(String.valueOf(periodLength));
                    periodLengthView.setSelection(periodLengthView.getText().toString().length());
                    EventLogger.logEventWithPackage(activity,
                            app.util.StringDecoder.decode("", ""),
                            "" + mensesTip,
                            app.util.StringDecoder.decode("", ""),
                            null);
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    canShowTipDialog = true;
                    lastCheckedPeriodLength = periodLength;
                }
            });

            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""), "" + (cfg.errorCodeBase + cfg.mensesTipCode), "" + newPeriodLength, null);

            analytics.EventTracker f = analytics.EventTracker.getInstance();
            Activity activity1 = activity;
            String s = app.util.StringDecoder.decode("", "");
            s = cfg.errorCodeBase + cfg.mensesTipCode + s + newPeriodLength;
            f.track(activity1, s);
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 7, e, "");
            e.printStackTrace();
        }
    }

    // Parses both lengths; returns false when a value is invalid or a confirmation dialog was shown.
    private boolean validateInputs() {
        try {
            periodLength = Integer.parseInt(periodEdit.getText().toString());
            if (periodLength >= 10 && lastCheckedPeriodLength != periodLength) {
                showPeriodTipDialog(periodLength, periodEdit);
                return false;
            }
        } catch (NumberFormatException e) {
            MessageHelper.show(new WeakReference<>(activity), getString(R.string.number_invalid), app.util.StringDecoder.decode("", ""));
            e.printStackTrace();
            return false;
        }

        try {
            cycleLength = Integer.parseInt(cycleEdit.getText().toString());
            if (((cycleLength <= 20 || cycleLength >= 37) && lastCheckedCycleLength != cycleLength)) {
                showCycleTipDialog(cycleLength, cycleEdit);
                return false;
            }
        } catch (NumberFormatException e) {
            MessageHelper.show(new WeakReference<>(activity), getString(R.string.number_invalid), app.util.StringDecoder.decode("", ""));
            e.printStackTrace();
            return false;
        }
        if (periodLength > cycleLength) {
            showCycleLengthWarning();
            return false;
        }
        return true;
    }

    private void showNewUserCycleTip() {
        try {
            EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""),
                    app.util.StringDecoder.decode("", ""), logTag, (String) null);
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setMessage(getString(R.string.new_user_cycle_tip));
            builder.setPositiveButton(getString(R.string.ok), (DialogInterface.OnClickListener) null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        }
    }

    private void showNewUserDateTip() {
        try {
            EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""), app.util.StringDecoder.decode("", ""), logTag, (String) null);
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setMessage(getString(R.string.new_user_date_tip));
            builder.setPositiveButton(getString(R.string.ok), (DialogInterface.OnClickListener) null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
    }

    private void saveSettings() {
        activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
        if (validateInputs()) {
            if (periodLength <= 0 || periodLength > 99) {
                MessageHelper.show(new WeakReference<>(activity), getString(R.string.number_invalid),
                        app.util.StringDecoder.decode("",
                                ""));
                return;
            }
            if (cycleLength <= 0 || cycleLength > 99) {
                MessageHelper.show(new WeakReference<>(activity), getString(R.string.number_invalid),
                        app.util.StringDecoder.decode("",
                                ""));
                return;
            }

            // No start date yet: ask for one first, then save once it is picked.
            if (startDate == 0 && shouldAutoPickDate) {
                pendingSave = true;
                showDatePicker();
                return;
            }

            if (periodLength > cycleLength) {
                showCycleLengthWarning();
                return;
            }

            if (saveListener != null) {
                saveListener.onSave(periodLength, cycleLength, startDate);
            } else {
                try {
                    dismiss();
                    if (activity != null) {
                        PeriodPrefs.setMode(activity, 28);
                        PeriodPrefs.setCycleLengthOffset(activity, 4);
                        if (PeriodPrefs.getDefaultPrefs(activity).getInt(app.util.StringDecoder.decode("", ""), -1) == -1) {
                            if (PeriodPrefs.dateUtils.ensureDefaultUser(activity, PeriodPrefs.periodStore)) {
                                PeriodPrefs.getDefaultPrefs(activity).edit().putInt(app.util.StringDecoder.decode("", ""), 0).apply();
                            } else if (PeriodPrefs.dateUtils.ensureDefaultUser(activity, PeriodPrefs.periodStore)) {
                                PeriodPrefs.getDefaultPrefs(activity).edit().putInt(app.util.StringDecoder.decode("", ""), 0).apply();
                            }
                        }
                        AppState.getInstance().pendingData = null;
                        activity.finish();
                    }
                } catch (Exception e) {
                    EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 4, e, "");
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindViews(View rootView) {
        periodTipView = (TextView) rootView.findViewById(R.id.period_input_tip);
        periodTipView.setText(Html.fromHtml(getString(R.string.set_average_mense_tip)));
        TextView saveBtn = (TextView) rootView.findViewById(R.id.btn_start);
        cycleEdit = (EditText) rootView.findViewById(R.id.dialog_edittext_cycle);
        periodEdit = (EditText) rootView.findViewById(R.id.dialog_edittext_period);
        ImageView cycle_tip = (ImageView) rootView.findViewById(R.id.cycle_tip);
        ImageView menses_tip = (ImageView) rootView.findViewById(R.id.menses_tip);
        ImageView date_tip = (ImageView) rootView.findViewById(R.id.date_tip);
        cycleLength = PeriodPrefs.getTimeout(activity, -1) == -1 ? 28 : PeriodPrefs.getTimeout(activity, 28);
        cycleEdit.setText(String.valueOf(cycleLength));
        cycleEdit.setSelection(cycleEdit.getText().toString().length());
        cycleEdit.setOnFocusChangeListener(new fInputlistener());
        periodLength = PeriodPrefs.getPeriodLength(activity) + 1;
        periodEdit.setText(String.valueOf(periodLength));
        periodEdit.setSelection(periodEdit.getText().toString().length());
        periodEdit.setOnFocusChangeListener(new fInputlistener());
        saveBtn.setText(getResources().getString(R.string.done).toUpperCase());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        dateEdit = (EditText) rootView.findViewById(R.id.dialog_edittext_date);
        dateEdit.setFocusable(false);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs() && canShowTipDialog) {
                    showDatePicker();
                }
            }
        });
        if (PeriodPrefs.isLocaleGroupOne(((BaseActivity) activity).locale)) {
            cycle_tip.setVisibility(View.VISIBLE);
            menses_tip.setVisibility(View.VISIBLE);
            date_tip.setVisibility(View.VISIBLE);
        } else {
            cycle_tip.setVisibility(View.GONE);
            menses_tip.setVisibility(View.GONE);
            date_tip.setVisibility(View.GONE);
        }
        cycle_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewUserCycleTip();
            }
        });
        menses_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewUserMensesTip();
            }
        });
        date_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewUserDateTip();
            }
        });
        try {
            String lang = getActivity().getResources().getConfiguration().locale.getLanguage();
            if (lang.equals(app.util.StringDecoder.decode("", ""))) {
                ((TextView) rootView.findViewById(R.id.cycle_subtip)).setText(app.util.StringDecoder.decode("", ""));
                ((TextView) rootView.findViewById(R.id.period_subtip)).setText(app.util.StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNewUserMensesTip() {
        try {
            EventLogger.logEventWithPackage(activity, app.util.StringDecoder.decode("", ""), app.util.StringDecoder.decode("", ""), logTag, (String) null);
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setMessage(getString(R.string.new_user_menses_tip));
            builder.setPositiveButton(getString(R.string.ok), (DialogInterface.OnClickListener) null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
    }

    public void showDatePicker() {
        try {
            shouldAutoPickDate = false;
            Calendar calendar = Calendar.getInstance();
            if (startDate != 0) {
                calendar.setTimeInMillis(startDate);
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
            DayPickerDialog2 datePickerDialog = new DayPickerDialog2(activity, 0L);
            datePickerDialog.setTitleAndButtons(getString(R.string.period_start_date), getString(R.string.main_period_start), getString(R.string.cancel));
            datePickerDialog.setListener(dateSetListener);
            datePickerDialog.show();
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 5, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelCallback != null) {
            cancelCallback.onCancelled();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            activity = getActivity();
            if (PeriodPrefs.isLocaleGroupThree(((BaseActivity) activity).locale)) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.npc_ldrtl_dialog_new_user, (ViewGroup) null);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.npc_dialog_new_user, (ViewGroup) null);
            }

            bindViews(view);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
            getDialog().getWindow().requestFeature(1);
            getDialog().setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            EventLogger.logError(activity, app.util.StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onError();
            }
        }
        return view;
    }

    private ErrorCallback errorCallback;

    public void setErrorCallback(ErrorCallback errorCallback) { this.errorCallback = errorCallback; }

    public void setSaveListener(SaveListener saveListener) { this.saveListener = saveListener; }

    public void setCancelCallback(CancelCallback cancelCallback) { this.cancelCallback = cancelCallback; }

    private class fInputlistener implements View.OnFocusChangeListener {

        private fInputlistener() {}

        @Override
        public void onFocusChange(View paramView, boolean paramBoolean) {
            if (paramBoolean) {
                validateInputs();
            }
        }
    }

    public interface CancelCallback {
        void onCancelled();
    }

    public interface SaveListener {
        void onSave(int periodLength, int cycleLength, long startDate);
    }

    public interface ErrorCallback {
        void onError();
    }
}
