package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import analytics.EventTracker;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;

import java.util.ArrayList;

public class PregnancyTurnOffDialog {

    private OnTurnedOffListener listener;
    private ActionCallback refreshListener;

    public interface OnTurnedOffListener {
        void onTurnedOff();
    }

    public void setListener(OnTurnedOffListener l) {
        this.listener = l;
    }

    public void showTurnOffDialog(final Context context, int status) {
        EventLogger.logEventWithPackage(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                null
        );

        AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(context);
        builder.setTitle(context.getString(R.string.tip));

        switch (status) {
            case 0:
                builder.setMessage(context.getString(R.string.now_pregnancy));
                break;

            case 1:
                builder.setMessage(context.getString(R.string.delete_pregnant_start_tip));
                break;
        }

        builder.setPositiveButton(context.getString(R.string.turn_off),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ArrayList<PeriodCompat> periodList = PeriodPrefs.periodList;
                        if (periodList == null || periodList.size() <= 0) {
                            return;
                        }

                        PeriodCompat period = PeriodPrefs.periodList.get(0);
                        PeriodPrefs.setAutoSync(context,false);
                        PeriodPrefs.setIgnoreCache(context,true);
                        period.setPregnancy(false);
                        int duration = PeriodPrefs.dateUtils
                                .predictCycleLength(context, period);
                        period.setDuration(duration);
                        PeriodPrefs.dateUtils.savePeriod(context, period);

                        if (listener != null) {
                            listener.onTurnedOff();
                        }

                        if(context instanceof CalendarActivity){
                            ((CalendarActivity) context).loadCalendarData(((CalendarActivity) context).selectedDate);
                        }


                        if (null != refreshListener){
                            refreshListener.execute();
                        }

                        EventTracker.getInstance().track(context, StringDecoder.decode("", ""));
                    }
                });

        builder.setNegativeButton(context.getString(R.string.cancel),
                null);
        builder.show();
    }
}
