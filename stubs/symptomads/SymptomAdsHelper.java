// Stand-in for an outside ad SDK's screen-creation hook (SymptomAdsHelper.init): the call does nothing here.
package symptomads;

import android.content.Context;

public class SymptomAdsHelper {

    public static void init(Context context) {
    }
}
