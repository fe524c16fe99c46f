/*
 * Shows a full-screen, non-cancelable dialog that plays an animation and, after a timeout,
 * notifies a listener and closes itself. The constructor's timeout replaces the 1000 ms default.
 * onCreate loads the layout, starts the animation and schedules a main-thread callback for that
 * delay. If the dialog is still showing when the callback runs, it calls the TimeoutListener and
 * autoDismiss schedules dismiss one second later; if it was already dismissed, neither the
 * listener nor the second callback runs.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LottieView;

import res.LayoutRes;
import res.IdRes;
import res.StyleRes;

/**
 * LoadingDialog shows a full-screen loading animation.
 * After a given delay it notifies its listener and dismisses itself one second later.
 */
public class LoadingDialog extends Dialog {
    /**
     * Every constructor call overwrites this default with its timeout argument.
     */
    private int delayMillis = 1000;
    private TimeoutListener listener;

    /**
     * Constructor to create a LoadingDialog with context, timeout, and configuration.
     *
     * @param context The application context.
     * @param timeout The delay in milliseconds before the listener is notified.
     * @param config  Not used.
     */
    public LoadingDialog(
            Context context,
            int timeout,
            LoadingConfig config) {
        super(context, StyleRes.loading_dialog);
        // Neither back presses nor outside touches close it, so it stays until the timeout path or
        // an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        delayMillis = timeout;
    }

    /**
     * Dismisses the dialog, ignoring any error thrown while doing so.
     */
    @Override
    public synchronized void dismiss() {
        try {
            // Any Throwable from dismissing is printed and swallowed, so the delayed callbacks can
            // call this without crashing.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the loading dialog's layout and begins the timeout countdown.
     *
     * @param savedInstanceState The saved instance state of the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_loading);

        LottieView lottieView = findViewById(IdRes.lottie_view);
        if (lottieView != null) {
            lottieView.setLottiePath("ad_full_loading.json");
            lottieView.c(true);
        }

        // The delay is read when onCreate runs and the listener only when the callback fires, so
        // setTimeoutListener takes effect any time before the timeout elapses.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check keeps a dialog that was dismissed early from firing the listener.
                if(isShowing()) {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    autoDismiss();
                }
            }
        }, delayMillis);
    }

    /**
     * Customizes the dialog's window properties when the dialog starts.
     */
    @Override
    protected void onStart() {
        try {
            // Colour 0 is fully transparent, and the MATCH_PARENT size makes the window fill the
            // screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog automatically after a short delay.
     */
    private void autoDismiss() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again in case the dialog was closed during the one-second wait.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }

    /**
     * TimeoutListener interface to provide a callback when the dialog times out.
     */
    public interface TimeoutListener {
        /**
         * Called when the dialog times out.
         */
        void onTimeout();
    }

    /**
     * Sets the listener for the timeout event.
     *
     * @param listener The listener for the timeout event.
     */
    public void setTimeoutListener(TimeoutListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null turns the
        // callback off.
        this.listener = listener;
    }

    /**
     * Shows the loading dialog.
     */
    @Override
    public void show() {
        super.show();
    }
}
