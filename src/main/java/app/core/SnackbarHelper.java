package app.core;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

// tells that a period was added and offers to take it back
public class SnackbarHelper {

    public interface ActionListener {
        void onAction();
    }

    private PeriodCompat period;

    public void setPeriod(PeriodCompat period) {
        this.period = period;
    }

    public void show(final Activity activity, int viewId, int textId, final ActionListener listener) {
        try {
            Snackbar.make(activity.findViewById(viewId), textId, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (period != null) {
                                PeriodPrefs.dateUtils.deletePeriod(activity, PeriodPrefs.periodStore, period);
                            }
                            if (listener != null) {
                                listener.onAction();
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
