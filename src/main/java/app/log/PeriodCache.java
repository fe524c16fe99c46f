package app.log;

import android.content.Context;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class PeriodCache {
	private static PeriodCache instance = null;

	public static synchronized PeriodCache getInstance() {
		if (instance == null) {
			instance = new PeriodCache();
		}
		return instance;
	}

	public void refreshPeriods(Context context) {
		int userId = PeriodPrefs.getUserId(context);
		if (userId != -1) {
			if (PeriodPrefs.periodList == null || PeriodPrefs.periodList.size() == 0) {
				PeriodPrefs.periodList = PeriodPrefs.periodStore.queryPeriods(context, StringDecoder.decode("", "") + userId, "", true);
				PeriodPrefs.periodStore.fixPeriods(context, PeriodPrefs.periodList);
			}
		}
	}

	public boolean isWithinPredictedWindow(long periodStart, long dateMs, int duration) {
		return dateMs <= PeriodPrefs.dateUtils.addDays(periodStart, duration + 10) && dateMs < PeriodPrefs.dateUtils.addDays(periodStart, 14);
	}

	private PeriodCache() {
	}
}
