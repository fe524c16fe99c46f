package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.R;

import analytics.EventTracker;
import app.log.EventLogger;
import app.state.AppState;
import app.util.StringDecoder;
import app.util2.AppConfig;

public class LowMemoryDialog {

    public boolean showLowMemory(final Activity act, String available, int adHint) {

        try {
            EventLogger.logMessage(act, StringDecoder.decode("", ""));
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(act);
            builder.setTitle(act.getString(R.string.tip));
            String warn = act.getString(R.string.phone_memery_low, available).replace("\n", StringDecoder.decode("", ""));
            String str = StringDecoder.decode("", "") + act.getString(R.string.error_code) + StringDecoder.decode("", "") + (AppConfig.getInstance().lowMemoryCode+adHint) + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(warn + str));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppState.getInstance().processing = false;
                    act.finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppState.getInstance().processing = false;
                    AppState.getInstance().loaded = false;
                    act.finish();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(act, StringDecoder.decode("", ""), "" + (AppConfig.getInstance().lowMemoryCode+adHint),
                    available + "", null);
            EventTracker.getInstance().trackLowMemory(act, (adHint+ AppConfig.getInstance().lowMemoryCode)+"");
            return true;
        } catch (Exception e) {
            EventLogger.logError(act, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
        }
        return false;
    }

}
