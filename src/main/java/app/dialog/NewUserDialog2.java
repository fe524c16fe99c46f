package app.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.util.StringDecoder;

public class NewUserDialog2 {
    private NewUserListener newUserListener;
    private RestoreListener restoreListener;
    private CancelListener cancelListener;

    public void show(BaseActivity act) {
        final AlertDialog dialog = new DialogBuilder.AlertDialogBuilder(act).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.npc_new_user_dialog);
        LinearLayout newUserButton = (LinearLayout) dialog.findViewById(R.id.btn_new_user);
        TextView newUserText = (TextView) dialog.findViewById(R.id.new_user_text);
        LinearLayout restoreButton = (LinearLayout) dialog.findViewById(R.id.btn_index_restore);
        TextView restoreText = (TextView) dialog.findViewById(R.id.restore_text);
        newUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newUserListener != null)
                    newUserListener.onNewUser();
                dialog.dismiss();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restoreListener != null)
                    restoreListener.onRestore();
                dialog.dismiss();
            }
        });

        String lang = act.locale.getLanguage().toLowerCase();

        if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            restoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))) {
            restoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            restoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }

        if (lang.equals(StringDecoder.decode("", ""))) {
            newUserText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            newUserText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setNewUserListener(NewUserListener newUserListener) {
        this.newUserListener = newUserListener;
    }

    public void setRestoreListener(RestoreListener restoreListener) {
        this.restoreListener = restoreListener;
    }

    public interface NewUserListener {
        void onNewUser();
    }

    public interface RestoreListener {
        void onRestore();
    }

    public interface CancelListener {
        void onCancel();
    }
}
