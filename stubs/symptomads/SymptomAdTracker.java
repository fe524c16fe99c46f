// Stand-in for an outside ad SDK's screen-creation hook (SymptomAdTracker.track): the call does nothing here.
package symptomads;

import android.app.Activity;

public class SymptomAdTracker {

    public static void track(Activity activity) {
    }
}
