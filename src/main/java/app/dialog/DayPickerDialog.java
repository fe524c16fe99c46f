package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.LayoutInflater;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.util.StringDecoder;

import net.simonvt.numberpicker.NumberPicker;

public class DayPickerDialog extends DialogBuilder{

    public interface DaySelectListener{
        void onDaySelected(int pos);
    }

    private NumberPicker picker;
    private int selected;
    private int mode;
    private String[] labels;
    private Context context;
    private AlertDialogBuilder builder;
    private DaySelectListener listener;
    public DayPickerDialog(Context context, int selected, int mode, DaySelectListener listener) {
        super(context);
        this.context = context;
        this.selected = selected;
        this.mode = mode;
        this.listener = listener;
    }

    public void createDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.npc_dialog_day_picker, null);
        picker = (NumberPicker) view.findViewById(R.id.date_pick);
        labels = new String[15];
        for(int i=0; i<15; i++){
            if(i==0){
                labels[i] = context.getString(R.string.same_day);
            }else if(mode!=64)
                labels[i] = context.getString(LocaleHelper.pickPluralValue(context, i, R.string.day_before, R.string.days_before, R.string.days_before_2), i);
            else{
                String dayUnit = LocaleHelper.getDayUnitText(i, context).toLowerCase();
                labels[i] = context.getString(R.string.days_later, i, dayUnit);
            }
        }
        picker.setDisplayedValues(labels);
        picker.setMinValue(0);
        picker.setMaxValue(14);
        picker.setWrapSelectorWheel(false);
        picker.setValue(selected);
        builder = new AlertDialogBuilder(context);
        builder.setView(view);
        builder.setTitle(context.getString(R.string.log_weight_date));
        builder.setPositiveButton(context.getString(R.string.date_time_set).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), "", null);
                if (listener != null) {
                    listener.onDaySelected(picker.getValue());
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), "", null);
                ((BaseActivity)context).adPending = false;
            }
        });
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BaseActivity)context).adPending = false;
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity)context).adPending = false;
            }
        });
        builder.create();
    }


    @Override
    public void show() {
        try {
            if(!((BaseActivity) context).adPending) {
                ((BaseActivity) context).adPending = true;
                if (builder != null) {
                    builder.show();
                } else {
                    createDialog();
                    builder.show();
                }
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), "", null);
            }
        } catch (Exception ex) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, ex, "");
            ex.printStackTrace();
        }

    }
}
