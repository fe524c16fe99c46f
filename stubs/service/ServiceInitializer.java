// Stand-in for an outside SDK's screen-creation hook (ServiceInitializer.init): the call does nothing here.
package service;

import android.app.Activity;

public class ServiceInitializer {

    public static void init(Activity activity) {
    }
}
