// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ReportHelper.init): the call does nothing here.
package app.report;

import android.app.Activity;

public class ReportHelper {

    public static void init(Activity activity) {
    }
}
