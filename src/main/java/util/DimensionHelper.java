package util;

import android.content.Context;

/** Screen dimensions shared by the chart screens. */
public class DimensionHelper {

    public static final DimensionHelper instance = new DimensionHelper();

    private static final int NORMAL_PADDING_DP = 16;

    /** The normal padding (16dp) in pixels. */
    public int getNormalPadding(Context context) {
        return (int) (NORMAL_PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
