// Stand-in for the consent service's hooks into the app: switch, log, test mode and advertising id.
package consenthooks;

import android.content.Context;

public interface ConsentCallbacks {
    boolean isEnabled(Context context);

    void logMessage(Context context, String message);

    boolean isTestMode(Context context);

    String getId(Context context);
}
