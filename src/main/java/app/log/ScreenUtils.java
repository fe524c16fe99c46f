package app.log;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
