// Stand-in for an outside ad SDK's screen-creation hook (PromoHelper.init): the call does nothing here.
package promo;

import android.app.Activity;

public class PromoHelper {

    public static void init(Activity activity) {
    }
}
