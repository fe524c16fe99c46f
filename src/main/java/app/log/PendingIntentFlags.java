package app.log;

import android.app.PendingIntent;

public class PendingIntentFlags {
	public static int getDefaultFlags() {
		if (androidx.core.os.BuildCompat.isAtLeastS()) {
			return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		} else {
			return PendingIntent.FLAG_UPDATE_CURRENT;
		}
	}
}
