package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

public class TimePickerDialog extends DialogBuilder {
    private int hour;
    private int minute;
    private TimePicker timePicker;
    private Context context;
    private TimeSetListener listener;
    private String title = "";

    public TimePickerDialog(Context context, int hour, int min, TimeSetListener listener) {
        super(context);
        this.context = context;
        this.hour = hour;
        this.minute = min;
        this.listener = listener;
    }

    public void buildDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.npc_dialog_time_picker, null);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        if (!title.equals("")) {
            dialog.setTitle(title);
        }
        dialog.setView(view);
        dialog.setPositiveButton(context.getString(R.string.date_time_set).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        buildDialog();
    }

    public interface TimeSetListener {
        public void onTimeSet(int hour, int minute);
    }

}
