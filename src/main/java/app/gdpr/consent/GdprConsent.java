/*
 * Runs the consent form lifecycle through static flags that every caller shares. initConsent
 * starts a single load through ConsentFormManager. Its listener updates those flags, reports
 * success or failure to the result listener, and forwards every event to ConsentManager's form
 * listener. shouldShowGdprSettings and shouldShowFirebaseConsent decide whether to prompt, using
 * the country code or a remote switch together with the SDK's consent state. backupPreferences and
 * restorePreferences move the app's default preference file to and from a suffix-named copy, and
 * dismissing the form clears that copy.
 */
package app.gdpr.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import callback.DismissCallback;
import common.VoidResult;
import debug.DebugSettings;
import form.ConsentFormListener;
import form.ConsentFormManager;
import consent.ConsentManager;
import sdk.ConsentSdk;
import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

public final class GdprConsent {
    /**
     * Notified by onFormDismissed after the loaded and opened flags are cleared and the form
     * manager is reset.
     */
    private static DismissCallback<VoidResult> dismissCallback = null;
    /**
     * True from the start of initConsent until the form loads or fails; while it is set, further
     * initConsent calls return at once.
     */
    private static boolean formInProgress = false;
    /**
     * True from a successful load until the form is dismissed or a load fails; it also blocks
     * initConsent, so a loaded form is not fetched again.
     */
    private static boolean formLoaded = false;
    /**
     * Cleared when each initConsent starts and set on load; onFormLoadFailed reports false only
     * while this is still false, so a failure after a successful load does not undo the earlier
     * true result.
     */
    private static boolean formLoadedOk = false;
    public static final GdprConsent INSTANCE = new GdprConsent();
    /**
     * Public and mutable; onFormOpened sets it and onFormDismissed clears it.
     */
    public static boolean formOpened = false;
    /**
     * Receives true when a form loads, and false when a load fails before any load succeeded in
     * the current cycle.
     */
    private static ConsentResultListener resultListener = null;

    public interface ConsentResultListener {
        void onResult(boolean result);
    }

    private GdprConsent() {
    }

    /**
     * An SDK in debug-EU mode decides first. Otherwise the SDK's country code is lowercased and
     * matched against a fixed list, so "FR" becomes "fr" and matches. With no SDK or a null code
     * the value becomes empty, matches nothing, and the result is false.
     */
    private final boolean isInEuCountry(Context context) {
        ConsentManager manager = ConsentManager.INSTANCE;
        ConsentSdk it = manager.getConsentSdk();
        if (it != null && it.isDebugEu(context)) {
            logMessage(context, "gdpr isEU DEBUG true");
            return true;
        }
        ConsentSdk sdk = manager.getConsentSdk();
        String countryCode = sdk != null ? sdk.getCountryCode(context) : null;
        if (countryCode == null) {
            countryCode = "";
        }
        String country = countryCode.toLowerCase();
        logMessage(context, "gdpr isEU country:" + country);
        return (country.equals("de") || country.equals("fr") || country.equals("it") || country.equals("nl") || country.equals("be") || country.equals("lu") || country.equals("ie") || country.equals("gb") || country.equals("dk") || country.equals("gr") || country.equals("es") || country.equals("pt") || country.equals("fi") || country.equals("se") || country.equals("at") || country.equals("ee") || country.equals("lv") || country.equals("lt") || country.equals("pl") || country.equals("cz") || country.equals("hu") || country.equals("sk") || country.equals("si") || country.equals("mt") || country.equals("cy")) || country.equals("ro") || country.equals("bg") || country.equals("is") || country.equals("li") || country.equals("no");
    }

    public final void backupPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // Copies every entry into a backup file named from the package name plus ConsentManager's
        // suffix; the copy reads all values before the next line empties the default file.
        copyPreferences(context, context.getPackageName() + "_preferences", context.getPackageName() + "_preferences_" + ConsentManager.INSTANCE.getSuffix());
        sharedPreferences.edit().clear().apply();
        logMessage(context, "gdpr backup setting");
    }

    /**
     * Copies String, int, boolean, float and long entries from spFrom into spTo and skips any
     * other value type, such as string sets. A key already in spTo is overwritten when spFrom has
     * it and kept otherwise, and the write goes through apply, so it is queued asynchronously.
     */
    public final void copyPreferences(Context context, String spFrom, String spTo) {
        SharedPreferences prefs0 = context.getSharedPreferences(spFrom, 0);
        SharedPreferences prefs2 = context.getSharedPreferences(spTo, 0);
        Map<String, ?> keys = prefs0.getAll();
        SharedPreferences.Editor editPrefs = prefs2.edit();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                editPrefs.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editPrefs.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                editPrefs.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                editPrefs.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Long) {
                editPrefs.putLong(key, ((Number) value).longValue());
            }
        }
        editPrefs.apply();
    }

    public final void initConsent(final Activity activity) {
        // Allows only one load per cycle: a load in flight or a form already loaded makes this a
        // no-op until a dismissal or a failure clears the flags.
        if (formInProgress || formLoaded) {
            return;
        }
        // Reset before loading so that a failure in this cycle is reported even if an earlier
        // cycle succeeded.
        formLoadedOk = false;
        formInProgress = true;
        ConsentFormListener formListener = new ConsentFormListener() {
            @Override
            public void onFormLoaded() {
                GdprConsent.formLoadedOk = true;
                GdprConsent.INSTANCE.logMessage(activity, "gdpr onFormLoaded");
                // Clearing formInProgress while leaving formLoaded set keeps initConsent blocked
                // until the form is dismissed.
                GdprConsent.formLoaded = true;
                GdprConsent.formInProgress = false;
                ConsentResultListener rl = GdprConsent.getResultListener();
                if (rl != null) {
                    rl.onResult(true);
                }
                ConsentFormListener listener = ConsentManager.INSTANCE.getFormListener();
                if (listener != null) {
                    listener.onFormLoaded();
                }
            }

            @Override
            public void onFormOpened() {
                GdprConsent.INSTANCE.logMessage(activity, "gdpr onFormOpened");
                GdprConsent.formOpened = true;
                ConsentFormListener listener = ConsentManager.INSTANCE.getFormListener();
                if (listener != null) {
                    listener.onFormOpened();
                }
            }

            @Override
            public void onFormDismissed(int reason) {
                Activity activity2 = activity;
                // Clears the backup file without restoring it, so values saved by
                // backupPreferences and not yet restored are lost here.
                SharedPreferences prefs = activity2.getSharedPreferences(activity2.getPackageName() + "_preferences_" + ConsentManager.INSTANCE.getSuffix(), 0);
                prefs.edit().clear().apply();
                GdprConsent.INSTANCE.logMessage(activity, "onFormDismissed:" + reason + '}');
                GdprConsent.formOpened = false;
                // The flags and the form manager are reset before the callbacks run, so a callback
                // can call initConsent again and start a new load.
                GdprConsent.formLoaded = false;
                ConsentFormManager.getInstance().reset();
                DismissCallback<VoidResult> callback = GdprConsent.getDismissCallback();
                if (callback != null) {
                    callback.onDismiss();
                }
                ConsentFormListener listener = ConsentManager.INSTANCE.getFormListener();
                if (listener != null) {
                    listener.onFormDismissed(reason);
                }
            }

            @Override
            public void onFormLoadFailed(String error) {
                GdprConsent.INSTANCE.logMessage(activity, "gdpr onFormLoadFailed? " + error);
                // Both flags are cleared, so initConsent can retry after a failure.
                GdprConsent.formLoaded = false;
                GdprConsent.formInProgress = false;
                ConsentFormManager.getInstance().reset();
                if (!GdprConsent.formLoadedOk) {
                    ConsentResultListener rl = GdprConsent.getResultListener();
                    if (rl != null) {
                        rl.onResult(false);
                    }
                }
                ConsentFormListener listener = ConsentManager.INSTANCE.getFormListener();
                if (listener != null) {
                    listener.onFormLoadFailed(error);
                }
            }
        };
        ConsentSdk sdk = ConsentManager.INSTANCE.getConsentSdk();
        // In debug-EU mode the form loads with debug settings: debug mode 1, with this device's ID
        // hash added as a test device.
        if (sdk != null && sdk.isDebugEu(activity)) {
            DebugSettings params = new DebugSettings.Builder(activity).setDebugMode(1).addTestDeviceId(computeAndroidIdHash(activity)).build();
            logMessage(activity, "gdpr init DEBUG");
            ConsentFormManager.getInstance().loadFormWithSettings(activity, formListener, params);
            return;
        }
        logMessage(activity, "gdpr init");
        ConsentFormManager.getInstance().loadForm(activity, formListener);
    }

    public final void logMessage(Context context, String msg) {
        ConsentSdk sdk = ConsentManager.INSTANCE.getConsentSdk();
        if (sdk != null) {
            sdk.log(context, msg);
        }
    }

    public final void restorePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences_" + ConsentManager.INSTANCE.getSuffix(), 0);
        Map<String, ?> map = sp.getAll();
        // An empty backup means nothing was saved, so the default file is left untouched and false
        // is logged.
        boolean isSettingSaveBack = !map.isEmpty();
        if (isSettingSaveBack) {
            copyPreferences(context, context.getPackageName() + "_preferences_" + ConsentManager.INSTANCE.getSuffix(), context.getPackageName() + "_preferences");
            // The backup is cleared only after the copy, so a second restore finds it empty and
            // does nothing.
            sp.edit().clear().apply();
        }
        logMessage(context, "gdpr restore setting " + isSettingSaveBack);
    }

    public final boolean shouldShowFirebaseConsent(final Context context) {
        // The remote gate is checked first; when it is off, the result is false whatever the
        // consent state.
        if (!FirebaseOpenGate.DEFAULT.isFirebaseOpenEnabled(context)) {
            return false;
        }
        ConsentSdk sdk = ConsentManager.INSTANCE.getConsentSdk();
        // With no SDK available, the prompt is treated as needed.
        return sdk != null ? !sdk.hasConsent(context) : true;
    }

    public final boolean shouldShowGdprSettings(final Context context) {
        boolean checkShowSettingGDPR = false;
        // Outside the listed countries the result is false and the SDK is not consulted.
        if (isInEuCountry(context)) {
            ConsentSdk sdk = ConsentManager.INSTANCE.getConsentSdk();
            checkShowSettingGDPR = sdk != null ? !sdk.hasConsent(context) : true;
        }
        logMessage(context, "gdpr checkShowSettingGDPR:" + checkShowSettingGDPR);
        return checkShowSettingGDPR;
    }

    // Upper-case MD5 hex digest of the device's ANDROID_ID.
    private final String computeAndroidIdHash(Context context) {
        // Any exception thrown while reading or hashing the ID is caught, and the method then
        // returns an empty string.
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = androidId.getBytes(Charsets.UTF_8);
            md5.update(bytes);
            byte[] bytes2 = md5.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytes2.length; i++) {
                // Masking with 255 makes each byte unsigned before formatting: byte -1 becomes
                // 255, giving "ff", and byte 10 gives "a", padded to "0a". Each byte therefore
                // yields exactly two digits, and the 16 digest bytes give 32 characters.
                String str = Integer.toHexString(bytes2[i] & 255);
                while (str.length() < 2) {
                    str = "0" + str;
                }
                hexString.append(str);
            }
            String str2 = hexString.toString();
            // Locale.ROOT keeps the upper-casing the same whatever the device language.
            String str3 = str2.toUpperCase(Locale.ROOT);
            System.out.println(str3);
            return str3;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final DismissCallback<VoidResult> getDismissCallback() {
        return dismissCallback;
    }

    public static final boolean isFormLoadedOk() {
        return formLoadedOk;
    }

    public static final ConsentResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Setting formInProgress or formLoaded to true from outside makes initConsent a no-op until
     * one of the load callbacks clears them again.
     */
    public static final void setFormInProgress(boolean inProgress) {
        formInProgress = inProgress;
    }

    public static final void setFormLoadedOk(boolean loadedOk) {
        formLoadedOk = loadedOk;
    }

    public static final boolean isFormLoaded() {
        return formLoaded;
    }

    public static final void setFormLoaded(boolean loaded) {
        formLoaded = loaded;
    }

    /**
     * Replaces any earlier listener, since only one is held. It is read when the load callbacks
     * fire, not when initConsent is called.
     */
    public final void setResultListener(ConsentResultListener l) {
        resultListener = l;
    }
}
