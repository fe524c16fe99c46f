/*
 * Shows a feedback dialog with one text field and reports the outcome to an optional
 * FeedbackListener held from construction. The submit button always hands over the typed text,
 * even if it is empty. The "not now" button hands over the text only when something was typed, and
 * otherwise calls onCancel. Dismissing the dialog by back press or an outside tap also calls
 * onCancel. If the window cannot be attached, the error is logged and no dialog appears.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.log.EventLogger;
import app.dialog.DialogBuilder.AlertDialogBuilder;
import app.util.StringDecoder;

import com.seltavio.periodtracker.R;

/**
 * 反馈弹窗类
 * 用于处理用户反馈
 *
 */
public class FeedbackDialog {

    /**
     * May be null; every callback checks it first, so a null listener gives a dialog that only
     * dismisses itself.
     */
    private FeedbackListener listener;

    public interface FeedbackListener {
        void onFeedbackSubmitted(String feedback);
        void onCancel();
    }

    public FeedbackDialog(FeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * 显示反馈对话框
     * @param activity 上下文
     */
    public void showFeedbackDialog(final Context activity) {
        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View alertview = layoutInflater.inflate(R.layout.npc_dialog_feedback, null);
            // Looked up once and captured by both button handlers, which read its text at click
            // time rather than when the dialog is built.
            final EditText feedbackET = (EditText) alertview.findViewById(R.id.feedback);
            builder.setTitle(null);
            builder.setView(alertview);
            builder.setPositiveButton(
                    activity.getString(R.string.five_stars_submit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Concatenating with the empty string turns the Editable into a
                                // String; an empty field gives "" here, not onCancel.
                                listener.onFeedbackSubmitted("" + feedbackET.getText());
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(
                    activity.getString(R.string.five_stars_not_now), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Any character counts as input, so text made only of spaces is still
                            // submitted rather than cancelled.
                            if (("" + feedbackET.getText()).length() > 0) {
                                // 用户已输入内容，提交反馈
                                if (listener != null) {
                                    listener.onFeedbackSubmitted("" + feedbackET.getText());
                                }
                            } else {
                                // 用户未输入内容，回调取消
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
            // Runs only for back press or outside touch; the button handlers dismiss the dialog
            // without calling this cancel path.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 对话框被取消
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(activity, StringDecoder.decode("AWUAZBFhEGtyaQRsBWc=", "lLGess3q"), 1, e, "");
            e.printStackTrace();
        }
    }
}
