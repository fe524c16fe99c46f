package dialog;

import android.app.Activity;

// BaseActivity asks it on each resume to show a toast left for the screen; nothing in the app leaves one
public class ToastHelper {
    private final Activity activity;

    public ToastHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
    }
}
