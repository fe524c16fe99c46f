package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;

import java.util.ArrayList;

public class SdCardDialogFactory {
    public AlertDialog buildSdCardDialog(final MainActivity mainActivity){
        boolean show = PeriodPrefs.getWeightLimit(mainActivity) > 0;
        if(!show){
            ArrayList<Pill> list = PeriodPrefs.reminderStore.getPills(mainActivity,
                    PeriodPrefs.getUserId(mainActivity), true);
            for (int i=0;i< list.size();i++){
                if (list.get(i).getStatus() == 1){
                    show = true;
                    break;
                }
            }
        }
        if (show){
            try {
                EventLogger.logMessage(mainActivity, StringDecoder.decode("", ""));
                AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(mainActivity);
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.on_sdcard_tip);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                EventLogger.logEventWithPackage(mainActivity,
                                        mainActivity.adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        null);

                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    EventLogger.logError(
                                            mainActivity,
                                            StringDecoder.decode("", ""),
                                            0,
                                            e,
                                            "");
                                    e.printStackTrace();
                                }
                            }
                        });
                builder.setNegativeButton(R.string.move_to_phone,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                EventLogger.logEventWithPackage(mainActivity,
                                        mainActivity.adTag,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        null);

                                try {
                                    Uri packageUri = Uri.parse(
                                            StringDecoder.decode("", "")
                                    );
                                    Intent intent = new Intent(
                                            StringDecoder.decode("", ""),
                                            packageUri
                                    );
                                    mainActivity.startActivity(intent);
                                } catch (Exception e) {
                                    EventLogger.logError(
                                            mainActivity,
                                            StringDecoder.decode("", ""),
                                            1,
                                            e,
                                            "");
                                    e.printStackTrace();
                                }

                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    EventLogger.logError(
                                            mainActivity,
                                            StringDecoder.decode("", ""),
                                            2,
                                            e,
                                            "");
                                    e.printStackTrace();
                                }
                            }
                        });
                builder.create();
                return builder.show();
            } catch (Exception e){
                EventLogger.logError(mainActivity, StringDecoder.decode("", ""), 3, e, "");
                e.printStackTrace();
            }
        }

        return null;
    }
}
