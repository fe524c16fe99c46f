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

    // the app's AlertDialog.Builder; the short names are the ones its callers use
    public static class AlertDialogBuilder extends AlertDialog.Builder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        public AlertDialogBuilder u(CharSequence title) { setTitle(title); return this; }
        public AlertDialogBuilder t(int titleId) { setTitle(titleId); return this; }
        public AlertDialogBuilder i(CharSequence message) { setMessage(message); return this; }
        public AlertDialogBuilder h(int messageId) { setMessage(messageId); return this; }
        public AlertDialogBuilder v(View view) { setView(view); return this; }
        public AlertDialogBuilder p(CharSequence text, DialogInterface.OnClickListener listener) { setPositiveButton(text, listener); return this; }
        public AlertDialogBuilder o(int textId, DialogInterface.OnClickListener listener) { setPositiveButton(textId, listener); return this; }
        public AlertDialogBuilder k(CharSequence text, DialogInterface.OnClickListener listener) { setNegativeButton(text, listener); return this; }
        public AlertDialogBuilder j(int textId, DialogInterface.OnClickListener listener) { setNegativeButton(textId, listener); return this; }
        public AlertDialogBuilder q(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) { setSingleChoiceItems(itemsId, checkedItem, listener); return this; }
        public AlertDialogBuilder l(DialogInterface.OnCancelListener listener) { setOnCancelListener(listener); return this; }
        public AlertDialog a() { return create(); }
        public AlertDialog w() { return show(); }
    }

    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
