package app.dialog;

import android.content.Context;

import com.seltavio.periodtracker.R;

public class AppUtils {

    // the chosen day lies too far in the future
    public void showFutureDateTip(Context context, long today, long date, int code) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);
            builder.setTitle(R.string.tip);
            builder.setMessage(context.getString(R.string.ahead_dialog_tip)
                    + "\n" + context.getString(R.string.error_code) + " : " + code);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
