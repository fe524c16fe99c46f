package app.log;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.seltavio.periodtracker.R;

class ButtonCountdownTimer extends CountDownTimer {
    final NotificationGuideDialog host;
    final Button enableButton;
    final Activity activity;
    final androidx.appcompat.app.AlertDialog dialog;
    final Button skipButton;
    final String url;
    final Button laterButton;

    ButtonCountdownTimer(NotificationGuideDialog host, long totalMillis, long intervalMillis, Button enableButton, Activity activity, androidx.appcompat.app.AlertDialog dialog, Button skipButton, String url, Button laterButton) {
        super(totalMillis, intervalMillis);
        this.host = host;
        this.enableButton = enableButton;
        this.activity = activity;
        this.dialog = dialog;
        this.skipButton = skipButton;
        this.url = url;
        this.laterButton = laterButton;
    }

    @Override
    public void onFinish() {
        if (enableButton != null) {
            enableButton.setBackgroundResource(R.drawable.shape_reminder_off_dialog_btn_video);
            enableButton.setText(activity.getString(R.string.enable_notification));
            enableButton.setOnClickListener(new EnableClickListener(this));
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new SkipClickListener(this));
        }
        if (laterButton != null) {
            laterButton.setOnClickListener(new LaterClickListener(this));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (enableButton != null) {
            enableButton.setText(activity.getString(R.string.enable_notification) + "    " + millisUntilFinished / 1000);
        }
    }
}
