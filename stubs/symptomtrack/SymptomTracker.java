// Stand-in for an outside analytics/tracking SDK's screen-creation hook (SymptomTracker.init): the call does nothing here.
package symptomtrack;

import android.content.Context;

public class SymptomTracker {

    public static void init(Context context) {
    }
}
