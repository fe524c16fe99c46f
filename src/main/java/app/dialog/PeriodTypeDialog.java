package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.log.EventLogger;
import app.util.StringDecoder;
import analytics.EventTracker;
import app.util2.AppConfig;
import com.seltavio.periodtracker.R;
import app.core.PeriodPrefs;

public class PeriodTypeDialog {

    private int selectedType = 0;

    public interface PeriodTypeListener {
        public void update(int selectedType);
    }

    public void showTypeDialog(final Context context, final int periodType, final long startDate, final long endDate
            , final int dayCount, final PeriodTypeListener listener, final long selectedDate) {
        try {
            final DialogBuilder.AlertDialogBuilder dialog = new DialogBuilder.AlertDialogBuilder(context);
            dialog.setTitle(context.getString(R.string.select_period));
            final AppConfig appConfig = AppConfig.getInstance();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.npc_dialog_tow_p_short, null);
            final LinearLayout tipLayout = (LinearLayout) view.findViewById(R.id.tip_layout);
            TextView tipText = (TextView) view.findViewById(R.id.tip);
            tipText.setText(Html.fromHtml(context.getString(R.string.two_p_short_tip, StringDecoder.decode("", "")
                    + dayCount + StringDecoder.decode("", ""))));

            final LinearLayout spotLayout = (LinearLayout) view.findViewById(R.id.spot_layout);
            final ImageView spotBg = (ImageView) view.findViewById(R.id.spot_bg);
            final ImageView spotCheck = (ImageView) view.findViewById(R.id.spot_check);
            final LinearLayout newLayout = (LinearLayout) view.findViewById(R.id.new_layout);
            final ImageView newBg = (ImageView) view.findViewById(R.id.new_bg);
            final ImageView newCheck = (ImageView) view.findViewById(R.id.new_check);

            spotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.INVISIBLE);
                    if (selectedType == 0) {
                        selectedType = -1;
                        spotBg.setVisibility(View.INVISIBLE);
                        spotCheck.setVisibility(View.GONE);
                        newBg.setVisibility(View.INVISIBLE);
                        newCheck.setVisibility(View.GONE);
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "")
                                , StringDecoder.decode("", ""), null);
                    } else {
                        selectedType = 0;
                        spotBg.setVisibility(View.VISIBLE);
                        spotCheck.setVisibility(View.VISIBLE);
                        newBg.setVisibility(View.INVISIBLE);
                        newCheck.setVisibility(View.GONE);
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "")
                                , StringDecoder.decode("", ""), null);
                    }
                }
            });
            newLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedType == 1) {
                        selectedType = -1;
                        tipLayout.setVisibility(View.INVISIBLE);
                        spotBg.setVisibility(View.INVISIBLE);
                        spotCheck.setVisibility(View.GONE);
                        newBg.setVisibility(View.INVISIBLE);
                        newCheck.setVisibility(View.GONE);
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "")
                                , StringDecoder.decode("", ""), null);
                    } else {
                        selectedType = 1;
                        tipLayout.setVisibility(View.VISIBLE);
                        spotBg.setVisibility(View.INVISIBLE);
                        spotCheck.setVisibility(View.GONE);
                        newBg.setVisibility(View.VISIBLE);
                        newCheck.setVisibility(View.VISIBLE);
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "")
                                , StringDecoder.decode("", ""), null);
                    }
                }
            });

            dialog.setView(view);

            dialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.update(selectedType);
                    }
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), periodType + appConfig.tag + StringDecoder.decode("", "") + selectedType, StringDecoder.decode("", ""), null);
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog df = dialog.create();
            df.show();
            EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "" + (periodType + appConfig.tag), PeriodPrefs.dateUtils.formatDate(startDate) + StringDecoder.decode("", "") + endDate + StringDecoder.decode("", "") + dayCount, null);
            EventTracker.getInstance().trackEvent(context, periodType + appConfig.tag + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(selectedDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
