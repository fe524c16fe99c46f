/*
 * Collects a new user's cycle length, menstruation length and period start date in a dialog
 * fragment, checks them and passes them on. onCreateView inflates a layout chosen by the host
 * BaseActivity's locale, and initViews fills the fields with stored or default values and attaches
 * helper listeners built with this fragment. submit hides the keyboard, runs validateInput and its
 * range checks, and opens the date picker once if no date was chosen. It then calls
 * SaveListener.onSave or, when no save listener is set, stores fixed defaults and finishes the
 * activity. Several fields are package-visible, so those helper classes can read and change the
 * dialog's state.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.a.AppConfig;
import com.seltavio.periodtracker.a.AppSession;
import com.seltavio.periodtracker.c.Logger;
import com.seltavio.periodtracker.d.ChartStyles;
import com.seltavio.periodtracker.d.ErrorCodes;
import com.seltavio.periodtracker.d.EventTracker;
import com.seltavio.periodtracker.d.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class WelcomeDialog extends DialogFragment {
    /**
     * Passed as the page label in every tip event logged by showCycleTip, showMensesTip and
     * showDateTip.
     */
    private final String pageName = "新用户参数设置对话框";
    /**
     * initViews sets this and menstruationLength from stored values, and validateInput overwrites
     * both with the parsed text before submit range-checks them.
     */
    int cycleLength;
    int menstruationLength;
    /**
     * Zero means no start date has been chosen. showDatePicker and submit both test for 0 rather
     * than using a separate flag.
     */
    long selectedDate;
    private CancelListener cancelListener;
    private SaveListener saveListener;
    private FailureListener failureListener;
    EditText periodInput;
    private EditText cycleInput;
    EditText dateInput;
    Activity activity;
    /**
     * validateInput skips the out-of-range dialog when the entered value equals this; starting at
     * 0 means a first period entry of 10 or more always raises the dialog.
     */
    int lastPeriodLength = 0;
    int lastCycleLength = 0;
    /**
     * One-shot flag, so the period-longer-than-cycle warning appears at most once per fragment
     * instance.
     */
    boolean showCycleWarning = true;
    private TextView periodInputTip;
    /**
     * Cleared just before either range-error dialog is built.
     */
    boolean tipsEnabled = true;
    /**
     * Stays true until showDatePicker first runs; submit opens the picker automatically only while
     * it is still true.
     */
    private boolean datePickerPending = true;
    boolean datePickerShown = false;

    /**
     * Each listener may be left null; every call site checks for null and skips the callback.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
    }

    /**
     * Called from onCancel, so a back press on this dialog reaches it.
     */
    public interface CancelListener {
        void onCancel2();
    }

    /**
     * Receives the parsed lengths and selectedDate, which can be 0 if the user never picked a
     * date.
     */
    public interface SaveListener {
        void onSave(int menstruationLength, int cycleLength, long selectedDate);
    }

    /**
     * Called only when building the view in onCreateView throws.
     */
    public interface FailureListener {
        void onFailure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if inflation fails, so the method returns null after reporting the failure.
        View view = null;
        try {
            activity = getActivity();
            // The host must be a BaseActivity; a ClassCastException here falls into the catch
            // below like any other failure.
            if (AppConfig.isRtlLanguage(((BaseActivity)activity).locale)) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.ldrtl_dialog_new_user, null);
            }else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_user, null);
            }
            initViews(view);
            /* 透明背景 */
            getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
            // Works here because DialogFragment sets the dialog's content view after onCreateView
            // returns, and requestFeature must come before that.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Only outside taps are blocked; back still cancels the dialog and reaches onCancel.
            getDialog().setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            // Code 0 marks this failure site; the other methods log codes 1 to 7, so each site can
            // be told apart.
            EventTracker.getInstance().logError(activity, "NewUserDialog", 0, e, "");
            e.printStackTrace();
            if (failureListener != null) {
                failureListener.onFailure();
            }
        }
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel2();
        }
    }

    private void initViews(View view) {
        // 设置文字
        periodInputTip = (TextView) view.findViewById(R.id.period_input_tip);
        periodInputTip.setText(Html.fromHtml(getString(R.string.set_average_mense_tip)));
        TextView doneButton = (TextView) view.findViewById(R.id.btn_start);

        // bind ui components
        cycleInput = (EditText) view.findViewById(R.id.dialog_edittext_cycle);
        periodInput = (EditText) view.findViewById(R.id.dialog_edittext_period);
        ImageView cycleTipBtn = (ImageView) view.findViewById(R.id.cycle_tip);
        ImageView mensesTipBtn = (ImageView) view.findViewById(R.id.menses_tip);
        ImageView dateTipBtn = (ImageView) view.findViewById(R.id.date_tip);

        // wiring
        cycleLength = AppConfig.getCycleLength(activity, -1) != -1 ? AppConfig.getCycleLength(activity, 28) : 28;
        cycleInput.setText(String.valueOf(cycleLength));
        // Puts the cursor after the prefilled number so typing appends to it.
        cycleInput.setSelection(cycleInput.getText().toString().length());
        cycleInput.setOnFocusChangeListener(new CycleFocusListener(this));

        // Shows one more than the stored period length; a stored 4 appears as 5.
        menstruationLength = AppConfig.getPeriodLength(activity) + 1;
        periodInput.setText(String.valueOf(menstruationLength));
        periodInput.setSelection(periodInput.getText().toString().length());
        periodInput.setOnFocusChangeListener(new PeriodFocusListener(this));

        doneButton.setText(getResources().getString(R.string.done).toUpperCase());
        doneButton.setOnClickListener(new DoneClickListener(this));

        dateInput = (EditText) view.findViewById(R.id.dialog_edittext_date);
        // Not focusable, so a tap opens the date picker through the click listener instead of the
        // keyboard.
        dateInput.setFocusable(false);
        dateInput.setOnClickListener(new DateClickListener(this));

        // Only the icons' visibility depends on the locale; the click listeners below are attached
        // either way.
        if (AppConfig.shouldShowTips(((BaseActivity)activity).locale)) {
            cycleTipBtn.setVisibility(View.VISIBLE);
            mensesTipBtn.setVisibility(View.VISIBLE);
            dateTipBtn.setVisibility(View.VISIBLE);
        }else {
            cycleTipBtn.setVisibility(View.GONE);
            mensesTipBtn.setVisibility(View.GONE);
            dateTipBtn.setVisibility(View.GONE);
        }
        cycleTipBtn.setOnClickListener(new CycleTipClickListener(this));
        mensesTipBtn.setOnClickListener(new MensesTipClickListener(this));
        dateTipBtn.setOnClickListener(new DateTipClickListener(this));

        try {
            // Russian-language devices get fixed subtip text instead of the resource strings. Any
            // failure here is only printed, so the dialog still opens.
            if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("ru")) {
                ((TextView) view.findViewById(R.id.cycle_subtip)).setText("обычно около 23-35 дней.");
                ((TextView) view.findViewById(R.id.period_subtip)).setText("обычно около 4-7 дней.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag before building the dialog means a failure while showing it also
     * suppresses later attempts.
     */
    private void showCycleWarning() {
        try {
            if (showCycleWarning) {
                showCycleWarning = false;
                TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
                dialogBuilder.setMessage(getString(R.string.cycle_length_wrong));
                dialogBuilder.setNegativeButton(R.string.ok, new CycleWarningOkListener(this));
                dialogBuilder.setOnCancelListener(new CycleWarningCancelListener(this));
                dialogBuilder.create();
                dialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the menstrual cycle length info dialog.
     */
    final void showCycleTip() {
        try {
            EventTracker.getInstance().logEvent(activity, "i系统",
                    "新用户周期提示", pageName, null);
            TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
            dialogBuilder.setMessage(getString(R.string.new_user_cycle_tip));
            dialogBuilder.setPositiveButton(getString(R.string.ok), null);
            dialogBuilder.create();
            dialogBuilder.show();
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 1, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Show the menstrual length info dialog.
     */
    final void showMensesTip() {
        try {
            EventTracker.getInstance().logEvent(activity, "i系统", "新用户经期提示", pageName, null);
            TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
            dialogBuilder.setMessage(getString(R.string.new_user_menses_tip));
            dialogBuilder.setPositiveButton(getString(R.string.ok), null);
            dialogBuilder.create();
            dialogBuilder.show();
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Show the date info dialog.
     */
    final void showDateTip() {
        try {
            EventTracker.getInstance().logEvent(activity, "i系统", "新用户时间提示", pageName, null);
            TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
            dialogBuilder.setMessage(getString(R.string.new_user_date_tip));
            dialogBuilder.setPositiveButton(getString(R.string.ok), null);
            dialogBuilder.create();
            dialogBuilder.show();
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Clearing datePickerPending first stops submit from reopening the picker, even if the user
     * cancels it without choosing a date.
     */
    public void showDatePicker() {
        try {
            datePickerPending = false;
            Calendar calendar = Calendar.getInstance();
            if (selectedDate != 0) {
                calendar.setTimeInMillis(selectedDate);
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }

            DatePickerDialog dialog = new DatePickerDialog(activity, 0L);
            dialog.setLabels(getString(R.string.period_start_date), getString(R.string.main_period_start), getString(R.string.cancel));

            // The chosen date comes back through dateSetListener, a WelcomeDateListener built with
            // this fragment.
            dialog.setDateSetListener(dateSetListener);

            dialog.show();
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 5, e, "");
            e.printStackTrace();
        }

    }

    /**
     * Built when the fragment is constructed, so it is set before showDatePicker can run.
     */
    private DatePickerDialog.DateSetListener dateSetListener = new WelcomeDateListener(this);

    /**
     * Checks run in order: period, then cycle, then their relation, and the first failure shows a
     * dialog or toast and returns false. For example, period 5 with cycle 28 passes, period 12
     * raises the period dialog, and cycle 40 raises the cycle dialog unless lastCycleLength is 40.
     */
    final boolean validateInput() {
        boolean valid = true;
        try {
            menstruationLength = Integer.parseInt(periodInput.getText().toString());
            // a length already confirmed through the warning dialog is not warned about again
            if (menstruationLength >= 10 && (lastPeriodLength != menstruationLength)) {
                valid = false;
                showPeriodError(menstruationLength, periodInput);
                return false;
            }
        } catch (NumberFormatException e) {
            // Empty or non-numeric period text lands here; the toast replaces any dialog and the
            // values are left unsaved.
            String message = getString(R.string.number_invalid);
            ToastUtil.show(new WeakReference<>(activity), message, "显示toast/新用户设置dialog/周期长度数字输入错误");
            valid = false;
            e.printStackTrace();
            return false;
        }
        try {
            cycleLength = Integer.parseInt(cycleInput.getText().toString());
            // Cycles 21 to 36 inclusive pass, as does any value equal to lastCycleLength; the
            // empty branch means accepted.
            if ((cycleLength > 20 && cycleLength < 37) || (lastCycleLength == cycleLength)) {

            } else {
                showCycleError(cycleLength, cycleInput);
                return false;
            }
        } catch (NumberFormatException e) {
            String message = getString(R.string.number_invalid);
            ToastUtil.show(new WeakReference<>(activity), message, "显示toast/新用户设置dialog/经期长度数字输入错误");
            valid = false;
            e.printStackTrace();
            return false;
        }

        // Reached only when the cycle passed through lastCycleLength, for example a cycle of 8 and
        // a period of 9, which shows the one-shot warning.
        if (menstruationLength > cycleLength) {
            showCycleWarning();
            valid = false;
        }
        return valid;
    }

    /**
     * Show dialog informing the user that they have entered a cycle length
     * that is outside the normal range.
     *
     * @param cycleLength the length of the cycle the user entered
     * @param focusTarget the {@code EditText} handed to the change button's listener
     */
    private void showCycleError(int cycleLength, final EditText focusTarget) {
        // Builds an HTML message: pickStringRes chooses one of three string resources for this
        // cycle length, filled with the underlined number, and then the error code in red.
        try {
            tipsEnabled = false;
            TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
            String message = activity.getString(ChartStyles.pickStringRes(activity, cycleLength,
                    R.string.cycle_short_tip_1, R.string.cycle_short_tip, R.string.cycle_short_tip_2),
                    "<u>" + cycleLength + "</u>");
            ErrorCodes instance = ErrorCodes.getInstance();
            // The code shown to the user is base plus cycleLengthCode, the same sum logged as an
            // event and to Logger below.
            String errorCodeText = "<br><br>" + activity.getString(R.string.error_code) + " : <font color='red'>" + (instance.base + instance.cycleLengthCode) + "</font>";
            // Plain newlines are turned into <br> because Html.fromHtml treats them as ordinary
            // whitespace.
            dialogBuilder.setMessage(Html.fromHtml(message.replace("\n", "<br>") + errorCodeText));
            dialogBuilder.setNegativeButton(R.string.continue_text, new CycleErrorContinueListener(this));
            // The change button's listener gets the cycle field as its focus target.
            dialogBuilder.setPositiveButton(R.string.change, new CycleErrorChangeListener(this, focusTarget));
            dialogBuilder.setOnCancelListener(new CycleErrorCancelListener(this));
            dialogBuilder.create();
            dialogBuilder.show();
            EventTracker.getInstance().logEvent(activity, "ErrorCode", (instance.base + instance.cycleLengthCode) + "", cycleLength + "", null);
            Logger.getInstance().log(activity, (instance.base + instance.cycleLengthCode) + " input cycle length " + cycleLength);
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 6, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Show dialog informing the user that they have entered a menstruation duration
     * that is outside the normal range.
     *
     * @param menstruationLength the length of menstruation the user entered
     * @param focusTarget        the {@code EditText} handed to the change button's listener
     */
    private void showPeriodError(int menstruationLength, final EditText focusTarget) {
        // Mirrors showCycleError for the menstruation length, using the three menses_long_tip
        // strings and periodLengthCode.
        try {
            tipsEnabled = false;
            TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder(activity);
            String message = activity.getString(ChartStyles.pickStringRes(activity, menstruationLength, R.string.menses_long_tip_1,
                    R.string.menses_long_tip, R.string.menses_long_tip_2), "<u>" + menstruationLength + "</u>");
            ErrorCodes instance = ErrorCodes.getInstance();
            String errorCodeText = "<br><br>" + getString(R.string.error_code) + " : <font color='red'>" + (instance.base + instance.periodLengthCode) + "</font>";
            dialogBuilder.setMessage(Html.fromHtml(message.replace("\n", "<br>") + errorCodeText));
            // Computed once and handed to both button listeners, so they see the same code as the
            // dialog text.
            int code = instance.base + instance.periodLengthCode;
            dialogBuilder.setNegativeButton(R.string.continue_text, new PeriodErrorContinueListener(this, code));
            dialogBuilder.setPositiveButton(R.string.change, new PeriodErrorChangeListener(this, focusTarget, code));
            dialogBuilder.setOnCancelListener(new PeriodErrorCancelListener(this));
            dialogBuilder.create();
            dialogBuilder.show();
            EventTracker.getInstance().logEvent(activity, "ErrorCode", (instance.base + instance.periodLengthCode) + "", menstruationLength + "", null);
            Logger.getInstance().log(activity, (instance.base + instance.periodLengthCode) + " input period length " + menstruationLength);
        } catch (Exception e) {
            EventTracker.getInstance().logError(activity, "NewUserDialog", 7, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: keyboard hidden, validateInput, bounds of 1 to 99, a one-time date
     * prompt, then the period-versus-cycle check. Each failure stops without saving, so the user
     * must press done again.
     */
    final void submit() {
        // close keyboard
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateInput.getWindowToken(), 0);

        // input validation: check menstruation and cycle fields
        boolean isInputValid = validateInput();
        if (isInputValid) {
            // validateInput lets a period of 10 or more through when it equals lastPeriodLength,
            // so this bounds both values; a period of 120 is rejected here with a toast.
            if (menstruationLength <= 0 || menstruationLength > 99) {
                String message = getString(R.string.number_invalid);
                ToastUtil.show(new WeakReference<>(activity), message, "显示toast/新用户设置dialog/周期长度数字输入错误");
                return;
            }
            if (cycleLength <= 0 || cycleLength > 99) {
                String message = getString(R.string.number_invalid);
                ToastUtil.show(new WeakReference<>(activity), message, "显示toast/新用户设置dialog/经期长度数字输入错误");
                return;
            }
            // The first submit without a date opens the picker and stops. After that
            // datePickerPending is false, so a later submit with no date continues and saves 0.
            if (selectedDate == 0 && datePickerPending) {
                datePickerShown = true;
                showDatePicker();
                return;
            }
            if (menstruationLength > cycleLength) {
                showCycleWarning();
                return;
            }

            // all validation passed
            if (saveListener != null) {
                // Ownership of the values passes to the listener; this method neither dismisses
                // the dialog nor writes any preferences on this path.
                saveListener.onSave(menstruationLength, cycleLength, selectedDate);
            } else {
                try {
                    // Without a save listener, the entered values are discarded. Fixed lengths of
                    // 28 and 4 are stored, cached session data is cleared, and the host activity
                    // is finished.
                    dismiss();
                    if (activity != null) {
                        AppConfig.setCycleLength(activity, 28);
                        AppConfig.setPeriodLength(activity, 4);
                        // uid is written as 0 only when it is absent (-1) and the permission check
                        // passes; an existing uid is left alone.
                        if (AppConfig.getPreferences((Context) activity).getInt("uid", -1) == -1) {
                            if (AppConfig.PermissionChecker.isGranted(activity, AppConfig.permission)) {
                                AppConfig.getPreferences((Context) activity).edit().putInt("uid", 0).commit();
                            }else if(AppConfig.PermissionChecker.isGranted(activity, AppConfig.permission)){
                                AppConfig.getPreferences((Context) activity).edit().putInt("uid", 0).commit();
                            }
                        }
                        AppSession.getInstance().cachedData = null;
                        activity.finish();
                    }
                } catch (Exception e) {
                    // Code 4 marks a failure while dismissing or storing the defaults; the
                    // activity may then stay open.
                    EventTracker.getInstance().logError(activity, "NewUserDialog", 4, e, "");
                    e.printStackTrace();
                }
            }
        }
    }
}
