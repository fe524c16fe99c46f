// Stand-in for the chart library's utility class (dp conversion, text measuring, fling velocities).
package utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public final class ChartUtils {

    private ChartUtils() {
    }

    public static float dp(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getMaxVelocity() {
        return ViewConfiguration.getMaximumFlingVelocity();
    }

    public static int getMinVelocity() {
        return ViewConfiguration.getMinimumFlingVelocity();
    }

    public static void invalidateChart(View chart) {
        chart.postInvalidateOnAnimation();
    }

    /** A pointer went up: the tracker's velocities are brought up to date for the pointers still down. */
    public static void handlePointerUp(MotionEvent event, VelocityTracker tracker) {
        tracker.computeCurrentVelocity(1000, getMaxVelocity());
    }

    public static TextBounds getTextBounds(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        TextBounds bounds = new TextBounds();
        bounds.width = r.width();
        bounds.height = r.height();
        return bounds;
    }

    public static int getTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }
}
