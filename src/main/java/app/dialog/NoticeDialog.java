package app.dialog;

import android.app.Activity;

import com.seltavio.periodtracker.R;

public class NoticeDialog {
    private final Activity activity;

    public NoticeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        show(R.string.tip, message);
    }

    public void showErrorDialog(String message) {
        show(R.string.warning, message);
    }

    private void show(int titleId, String message) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setTitle(titleId);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
