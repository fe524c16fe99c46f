// Stand-in for an outside analytics/tracking SDK's screen-creation hook (SymptomTracker.init): the call does nothing here.
package symptom;

import android.app.Activity;

public class SymptomTracker {

    public static void init(Activity activity) {
    }
}
