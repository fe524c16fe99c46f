/*
 * Decides, through one static Companion instance, whether the Firebase-open consent prompt is
 * allowed, checking the SDK's debug-EU setting first and then a remote string.
 */
package app.gdpr.consent;

import android.content.Context;
import android.text.TextUtils;

import consent.ConsentManager;
import sdk.ConsentSdk;
import util.AdUtils;

public final class FirebaseOpenGate {
    public static final Companion DEFAULT = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final boolean isFirebaseOpenEnabled(Context context) {
            ConsentSdk it = ConsentManager.INSTANCE.getConsentSdk();
            if (it != null && it.isDebugEu(context)) {
                GdprConsent.INSTANCE.logMessage(context, "gdpr isShowGDPRFirebaseOpen: DEBUG true");
                return true;
            }
            String enable1 = AdUtils.getRemoteString(context, "remote_gdpr_show_firebase_open", "1");
            GdprConsent.INSTANCE.logMessage(context, "gdpr isShowGDPRFirebaseOpen remote:" + enable1);
            // Only an exact "-1" disables the prompt; the default "1", "0" or any other value
            // keeps it enabled.
            return !TextUtils.equals(enable1, "-1");
        }

    }
}
