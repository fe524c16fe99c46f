// Stand-in for the consent service's state: logs and test mode come from the app's callbacks; no consent is on record.
package sdk;

import android.content.Context;

import java.util.Locale;

import consenthooks.ConsentCallbacks;

public class ConsentSdk {
    private final ConsentCallbacks callbacks;

    public ConsentSdk(ConsentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasConsent(Context context) {
        return false;
    }

    public String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public boolean isDebugEu(Context context) {
        return callbacks.isTestMode(context);
    }

    public void log(Context context, String message) {
        callbacks.logMessage(context, message);
    }
}
