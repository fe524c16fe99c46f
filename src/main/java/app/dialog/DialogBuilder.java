package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogBuilder extends Dialog {

    public DialogBuilder(Context context) {
        super(context);
    }

    // the app's AlertDialog.Builder
    public static class AlertDialogBuilder extends AlertDialog.Builder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }

    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
