package app.dialog;

import android.content.Context;

// the name BackupActivity gives DialogBuilder's builder
public class CustomAlertDialog {

    public static class Builder extends DialogBuilder.AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
