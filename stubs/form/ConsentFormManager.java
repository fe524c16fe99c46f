// Stand-in for the consent form service: no form is in this build, so each load fails.
package form;

import android.app.Activity;

import debug.DebugSettings;

public class ConsentFormManager {
    private static final ConsentFormManager INSTANCE = new ConsentFormManager();

    public static ConsentFormManager getInstance() {
        return INSTANCE;
    }

    public void loadForm(Activity activity, ConsentFormListener listener) {
        listener.onFormLoadFailed("Consent form is not available in this build");
    }

    public void loadFormWithSettings(Activity activity, ConsentFormListener listener, DebugSettings settings) {
        loadForm(activity, listener);
    }

    // No form is held, so there is nothing to reset.
    public void reset() {
    }
}
