package app.log;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.dialog.DialogBuilder;
import app.state.AppState;
import app.util.StringDecoder;

public class BugReporter {

    private static void sendResultMessage(String report, Handler handler, boolean result) {
        Message msg = Message.obtain();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode("", ""), report);
        args.putBoolean(StringDecoder.decode("", ""), result);
        msg.setData(args);
        msg.what = 126;
        handler.sendMessage(msg);
    }

    private static String formatStackTrace(Exception ex) {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] trace = ex.getStackTrace();
        String why = ex.getClass().getName() + StringDecoder.decode("", "") + ex.getMessage();
        buffer.append(why);
        buffer.append("\n");
        for (StackTraceElement element : trace) {
            buffer.append(StringDecoder.decode("", "") + element.getClassName() + StringDecoder.decode("", "")
                    + element.getMethodName() + StringDecoder.decode("", "") + element.getFileName() + StringDecoder.decode("", "")
                    + element.getLineNumber() + StringDecoder.decode("", ""));
        }
        String report = buffer.toString();
        report = "" + report;
        return report;
    }

    public static void sendFeedbackEmail(Context context, String content) {
        String address = StringDecoder.decode("", "");
        StringBuffer buffer = new StringBuffer();
        buffer.append(DeviceInfo.getInstance(context).getDeviceInfo(context));
        buffer.append("\n");
        buffer.append(content);
        buffer.append("\n");

        try {
            final Intent emailIntent = new Intent(
                    StringDecoder.decode("", ""));
            emailIntent.setType(StringDecoder.decode("", ""));
            emailIntent.putExtra(
                    StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            String subject = StringDecoder.decode("", "") + address;
            emailIntent.putExtra(
                    StringDecoder.decode("", ""),
                    subject);
            emailIntent.putExtra(
                    StringDecoder.decode("", ""), buffer.toString());
            if (DeviceUtils.hasGmailApp(context)) {
                emailIntent.setPackage(StringDecoder.decode("", ""));
            }

            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            final Intent _Intent = new Intent(
                    StringDecoder.decode("", ""));
            _Intent.setType(StringDecoder.decode("", ""));
            _Intent.putExtra(
                    StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            String subject = StringDecoder.decode("", "") + address;
            _Intent.putExtra(StringDecoder.decode("", ""),
                    subject);
            _Intent.putExtra(StringDecoder.decode("", ""), buffer.toString());
            _Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(_Intent);
        }
        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
        AppState.getInstance().feedbackSent = true;
    }

    private static boolean isIgnorableError(Context context, String report) {
        if (report.contains(StringDecoder.decode("", ""))
                || report.contains(StringDecoder.decode("", ""))
                || report.contains(StringDecoder.decode("", ""))
                || report.contains(StringDecoder.decode("", ""))
                || report.contains(StringDecoder.decode("", ""))) {
            return true;
        }

        return false;
    }

    public static void handleCrash(final BaseActivity activity, Handler h, Exception e) {
        if (h != null && activity.active
                && !AppState.getInstance().bugDialogShowing) {
            String message = "" + e.getMessage();
            if (message.contains(StringDecoder.decode("", ""))) {
                AppState.getInstance().bugDialogShowing = true;
                AppState.getInstance().crashReported = true;
                h.sendEmptyMessage(128);
            } else {
                Message msg = Message.obtain();
                msg.what = 127;
                msg.obj = formatStackTrace(e);
                h.sendMessage(msg);
            }
        }
    }

    public static void showBugReportDialog(final Handler handler, final Activity activity, final String text) {
        AppState.getInstance().bugDialogShowing = true;
        try {
            EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
            DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
            builder.setTitle(activity.getString(R.string.bug_dialog_title));
            builder.setMessage(activity.getString(R.string.bug_dialog_content));
            builder.setPositiveButton(activity.getString(R.string.send), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                        final DialogInterface dialog,
                        int which) {
                    AppState.getInstance().bugDialogShowing = false;
                    if (isIgnorableError(activity, text)) {
                        sendResultMessage(text, handler, true);
                    } else {
                        sendFeedbackEmail(activity, text);
                    }
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    AppState.getInstance().bugDialogShowing = false;
                    if (isIgnorableError(activity, text)) {
                        sendResultMessage(text, handler, false);
                    }
                }
            });

            builder.create();
            builder.show();

        } catch (Exception e) {
            AppState.getInstance().bugDialogShowing = false;
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
    }
}
