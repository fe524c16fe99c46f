// Stand-in for the ad consent service: no consent form is in this build and no ad loads, so nothing personalised is shown and no consent is asked for.
package consent;

import android.app.Activity;

import consenthooks.ConsentCallbacks;
import form.ConsentFormListener;
import sdk.ConsentSdk;

public class ConsentManager {
    public static final ConsentManager INSTANCE = new ConsentManager();
    public static final ConsentManager instance = INSTANCE;

    private ConsentSdk consentSdk;

    private ConsentManager() {
    }

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void setCallbacks(ConsentCallbacks callbacks) {
        consentSdk = new ConsentSdk(callbacks);
    }

    // Null until the app has set its callbacks.
    public ConsentSdk getConsentSdk() {
        return consentSdk;
    }

    public boolean isRequired(Activity activity) {
        return false;
    }

    public void show(Activity activity) {
    }

    // There is nothing to ask, so the caller goes on at once.
    public void requestConsent(Activity activity, ConsentListener listener) {
        listener.onConsent();
    }

    // Without a consent form there is no ad setting to offer.
    public boolean isAdSettingAvailable(Activity activity) {
        return false;
    }

    public void showConsentForm(Activity activity, int height, boolean fromStart) {
    }

    // No form listener is registered in this build.
    public ConsentFormListener getFormListener() {
        return null;
    }

    // Suffix of the preference file that keeps the settings while a consent form is open.
    public String getSuffix() {
        return "consent";
    }

    public interface ConsentListener {
        void onConsent();
    }
}
