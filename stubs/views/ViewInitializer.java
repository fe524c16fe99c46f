// Stand-in for an outside SDK's screen-creation hook (ViewInitializer.init): the call does nothing here.
package views;

import android.app.Activity;

public class ViewInitializer {

    public static void init(Activity activity) {
    }
}
