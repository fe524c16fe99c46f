/*
 * Shows a tip dialog saying the period already exists, with an error code in the message. It then
 * records the same code, the request date and the bleeding dates in the event log and the tracker.
 */
package app.dialog;

import android.content.Context;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.R;

import app.util2.AppConfig;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;
import analytics.EventTracker;

/**
 * 经期重叠提示对话框
 */
public class DuplicatePeriodDialog {
    /**
     * Any failure while building, showing or logging is caught and printed, so the call never
     * throws. The three dates feed only the logs.
     */
    public void showPeriodExistDialog(Context context, int errId, long requestDate, long bloodStartDate,
                                      long bloodEndDate) {
        try {
            DialogBuilder.AlertDialogBuilder adBuilder = new DialogBuilder.AlertDialogBuilder(context);
            adBuilder.setTitle(context.getString(R.string.tip));
            String msg = context.getString(R.string.period_already_exist).replace("\n",
                    StringDecoder.decode("", ""));
            AppConfig appConfig = AppConfig.getInstance();
            // The displayed code is appConfig.errorCodeBase plus errId. For example, a base of 100
            // and an errId of 7 show 107.
            String errMsg = StringDecoder.decode("", "") + context.getString(R.string.error_code) + StringDecoder.decode("", "") + (appConfig.errorCodeBase + errId)
                    + StringDecoder.decode("", "");
            msg = msg + errMsg;
            // Html.fromHtml parses the whole message, so markup in the resource string or the
            // decoded pieces is rendered rather than shown as text.
            adBuilder.setMessage(Html.fromHtml(msg));
            adBuilder.setPositiveButton(
                    context.getString(R.string.ok), null);
            AlertDialog dialog = adBuilder.create();
            dialog.show();
            EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (appConfig.errorCodeBase + errId), PeriodPrefs.dateUtils.formatDate(requestDate)
                            + StringDecoder.decode("", "") + bloodStartDate
                            + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(bloodEndDate)
                    ,
                    null);
            // errId and errorCodeBase are added as ints before the string join, so the tracker
            // gets their sum and not the two numbers side by side.
            EventTracker.getInstance().track(context, errId + appConfig.errorCodeBase + StringDecoder.decode("", "")
                    + PeriodPrefs.dateUtils.formatDate(bloodEndDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
