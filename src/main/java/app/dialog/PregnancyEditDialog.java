package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import analytics.EventTracker;
import app.adapter.PeriodSelection;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;
import app.util2.AppConfig;

import java.util.Calendar;

public class PregnancyEditDialog extends DialogBuilder {

    private Context context;
    private int index;
    private PeriodCompat period;
    private PeriodSelection periods;
    private ActionCallback listener;
    private AlertDialog dialog;
    private DatePicker datePicker;
    private long minDate = 0;
    private long maxDate = 0;
    private int year;
    private int month;
    private int day;
    private boolean canReenter = true;
    protected PregnancyEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void showDeleteConfirm(){
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_pregnancy_tip);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(index+1<= periods.getPeriods().size()-1){
                    period = periods.getPeriods().get(index+1);
                    period.setPregnancy(false);
                    if(index==0){
                        period.setCycleLength(PeriodPrefs.DateUtil.predictCycleLength(context, period));
                    }
                    else{
                        period.setCycleLength(PeriodPrefs.DateUtil.daysBetween(period.getStartDate(), periods.getPeriods().get(index-1).getStartDate()));
                    }
                    PeriodPrefs.DateUtil.updatePeriod(context, period);
                    if(listener!=null)
                        listener.execute();
                }
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showEndDateTooEarly(final long date){
       try {
           AlertDialogBuilder builder = new AlertDialogBuilder(context);
           builder.setTitle(R.string.tip);
           String str1 = PeriodPrefs.DateUtil.formatDate(context, date, ((BaseActivity) context).locale);
           String str2 = PeriodPrefs.DateUtil.formatDate(context, periods.getPeriods().get(index + 1).getStartDate(), ((BaseActivity) context).locale);
           String tip = String.format(context.getString(R.string.pregnant_end_input_date_early),
                   StringDecoder.decode("", "") + str2 + StringDecoder.decode("", ""),
                   StringDecoder.decode("", "") + str1 + StringDecoder.decode("", ""));
           tip = tip.replace("\n", StringDecoder.decode("", ""));
           final AppConfig config = AppConfig.getInstance();
           String errorTip = StringDecoder.decode("", "") + context.getString(R.string.error_code) + StringDecoder.decode("", "") + (config.errorCodeBase+config.pregnancyEndEarlyCode)+ StringDecoder.decode("", "");
           builder.setMessage(Html.fromHtml(tip + errorTip));
           builder.setPositiveButton(R.string.re_enter, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   if (canReenter) {
                       canReenter=false;
                       PregnancyEditDialog dialog1 = new PregnancyEditDialog(context, periods, index);
                       dialog1.setCanceledOnTouchOutside(false);
                       dialog1.setListener(listener);
                       dialog1.show();
                   }
                   EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (config.errorCodeBase+config.pregnancyEndEarlyCode),
                           StringDecoder.decode("", ""), null);
               }
           });
           builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (config.errorCodeBase+config.pregnancyEndEarlyCode),
                           StringDecoder.decode("", ""), null);
               }
           });
           AlertDialog dialog = builder.create();
           dialog.show();
           EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (config.errorCodeBase+config.pregnancyEndEarlyCode),
                   PeriodPrefs.DateUtil.toDateString(date) + StringDecoder.decode("", "") + PeriodPrefs.DateUtil.toDateString(periods.getPeriods().get(index + 1).getStartDate()), null);
           EventTracker.getInstance().trackError(context, config.errorCodeBase+config.pregnancyEndEarlyCode + StringDecoder.decode("", "") + PeriodPrefs.DateUtil.toDateString(date));
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }

    private void showEndDateTooLate(final long date) {
        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle(R.string.tip);
            String tip;
            String errorTip;
            final AppConfig config = AppConfig.getInstance();
            int code;
            if (index != 0 && PeriodPrefs.DateUtil.addDays(periods.getPeriods().get(index + 1).getStartDate(), 350) >= periods.getPeriods().get(index - 1).getStartDate()) {
                String str2 = PeriodPrefs.DateUtil.formatDate(context, periods.getPeriods().get(index - 1).getStartDate(), ((BaseActivity) context).locale);
                String str1 = PeriodPrefs.DateUtil.formatDate(context, date, ((BaseActivity) context).locale);
                tip = String.format(context.getString(R.string.pregnant_end_input_date_late),
                        StringDecoder.decode("", "") + str2 + StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + str1 + StringDecoder.decode("", ""));
                tip = tip.replace("\n", StringDecoder.decode("", ""));
                errorTip = StringDecoder.decode("", "") + context.getString(R.string.error_code) + StringDecoder.decode("", "") + (config.errorCodeBase + config.pregnancyEndLateCode)+ StringDecoder.decode("", "");
                builder.setMessage(Html.fromHtml(tip + errorTip));
                code = config.errorCodeBase+config.pregnancyEndLateCode;
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (config.errorCodeBase+config.pregnancyEndLateCode),
                        PeriodPrefs.DateUtil.toDateString(periods.getPeriods().get(index - 1).getStartDate()) + StringDecoder.decode("", "") + PeriodPrefs.DateUtil.toDateString(date), null);
                EventTracker.getInstance().trackError(context, config.errorCodeBase+config.pregnancyEndLateCode + StringDecoder.decode("", "") + PeriodPrefs.DateUtil.toDateString(date));
            } else {
                String tip2 = context.getString(R.string.pregnancy_end_input_date_too_long);
                errorTip = StringDecoder.decode("", "") + context.getString(R.string.error_code) + StringDecoder.decode("", "") + (config.errorCodeBase + config.pregnancyTooLongCode)+ StringDecoder.decode("", "");
                code = config.errorCodeBase+config.pregnancyTooLongCode;
                builder.setMessage(Html.fromHtml(tip2 + errorTip));
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (config.errorCodeBase + config.pregnancyTooLongCode), "", null);
                EventTracker.getInstance().trackError(context, config.errorCodeBase + config.pregnancyTooLongCode + StringDecoder.decode("", "") + PeriodPrefs.DateUtil.toDateString(date));
            }

            builder.setPositiveButton(R.string.re_enter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (canReenter) {
                        canReenter=false;
                        PregnancyEditDialog dialog1 = new PregnancyEditDialog(context, periods, index);
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.setListener(listener);
                        dialog1.show();
                    }
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + code,
                            StringDecoder.decode("", ""), null);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + code,
                            StringDecoder.decode("", ""), null);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void createEditor(){
        View view = LayoutInflater.from(context).inflate(R.layout.npc_dialog_log_pregnancy_edit, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_pick);
        datePicker.setSaveFromParentEnabled(false);
        period = periods.getPeriods().get(index + 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PeriodPrefs.DateUtil.addDays(period.getStartDate(), period.getCycleLength()-1));
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        minDate = periods.getPeriods().get(index+1).getStartDate();
        // end date may lie at most 349 days after the start and not after the following period
        maxDate = PeriodPrefs.DateUtil.addDays(periods.getPeriods().get(index+1).getStartDate(), 349);
        if(index!=0){
            long maxDate2 = periods.getPeriods().get(index-1).getStartDate();
            maxDate = maxDate<=maxDate2?maxDate:maxDate2;
        }
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                PregnancyEditDialog.this.year = year;
                PregnancyEditDialog.this.month = monthOfYear;
                PregnancyEditDialog.this.day = dayOfMonth;
            }
        });

        dialog = new AlertDialogBuilder(context).create();
        dialog.setView(view);
        dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            datePicker.requestFocus();
           long selected = PeriodPrefs.DateUtil.getMillisFromDate(year, month, day);
           if(selected<minDate){
               showEndDateTooEarly(selected);
               PregnancyEditDialog.this.dismiss();
           }
            else if(maxDate!=0&&selected>maxDate){
               showEndDateTooLate(selected);
               PregnancyEditDialog.this.dismiss();
           }
           else {
               period = periods.getPeriods().get(index + 1);
               period.setCycleLength(PeriodPrefs.DateUtil.daysBetween(period.getStartDate(), PeriodPrefs.DateUtil.getMillisFromDate(year, month, day)) + 1);
               if (period.getCycleLength() < Math.abs(period.getPeriod(true))) {
                   period.setPeriod(period.getPeriod(true) > 0 ? period.getCycleLength() - 1 : -period.getCycleLength() + 1);
               }
               PeriodPrefs.DateUtil.updatePeriod(context, period);
               if (listener != null)
                   listener.execute();
               PregnancyEditDialog.this.dismiss();
           }


            }
        });
        dialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDeleteConfirm();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity)context).adPending = false;
            }
        });
    }

    @Override
    public void dismiss(){
        ((BaseActivity)context).adPending = false;
        super.dismiss();
    }

    @Override
    public void show() {
        if(dialog!=null){
            dialog.show();
        }else{
            createEditor();
            dialog.show();
        }
    }



    public PregnancyEditDialog(Context context, PeriodSelection periods, int index) {
        this(context);
        this.context = context;
        this.index = index;
        this.periods = periods;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
