package dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.seltavio.periodtracker.R;

import app.dialog.DialogBuilder;
import app.util.StringDecoder;

// the backup was written by a newer version of the app: it cannot be restored until the app is updated
public class SelectionDialog {

    public void show(final Activity activity) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.cannt_restore_tip);
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StringDecoder.decode("", "") + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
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
