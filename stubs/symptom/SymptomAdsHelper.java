// Stand-in for an outside ad SDK's screen-creation hook (SymptomAdsHelper.initialize): the call does nothing here.
package symptom;

import android.app.Activity;

public class SymptomAdsHelper {

    public static void initialize(Activity activity) {
    }
}
