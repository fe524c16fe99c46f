package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.R;

// asked before a period is added only a few days away from another one
public class PeriodConflictDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void show(Context context, int code, long periodStart, int periodLength, int diffDays,
                     final OnConfirmListener listener, long date) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);
            builder.setTitle(R.string.tip);
            builder.setMessage(context.getString(R.string.cycle_short_tip, String.valueOf(Math.abs(diffDays)))
                    + "\n" + context.getString(R.string.error_code) + " : " + code);
            builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
