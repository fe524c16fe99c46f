/*
 * Holds numeric error and request codes as public mutable fields on an object that getInstance
 * lazily creates and shares. The constructor is public, so callers can also build separate
 * instances, and field changes on one instance are not seen by another.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import app.core.PeriodPrefs;

public class AppConfig {

    private static AppConfig instance;

    /**
     * Build switches for debug output; both are off in a release build.
     */
    public static final boolean DEBUG = false;
    public static boolean debugLog = DEBUG;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public AppConfig() {
    }

    /**
     * Error codes step by 10000 from 10000 up to 140000; the request codes below run consecutively
     * from 3001 to 3013.
     */
    public int networkErrorCode = 10000;
    public int timeoutCode = 20000;
    public int parseErrorCode = 30000;
    public int ioErrorCode = 40000;
    public int authErrorCode = 50000;
    public int serverErrorCode = 60000;
    public int clientErrorCode = 70000;
    public int cacheErrorCode = 80000;
    public int dbErrorCode = 90000;
    public int syncErrorCode = 100000;
    public int uploadErrorCode = 110000;
    public int downloadErrorCode = 120000;
    public int decodeErrorCode = 130000;
    public int unknownErrorCode = 140000;

    public int loginRequestCode = 3001;
    public int logoutRequestCode = 3002;
    public int registerRequestCode = 3003;
    public int refreshRequestCode = 3004;
    public int profileRequestCode = 3005;
    public int settingsRequestCode = 3006;
    public int feedRequestCode = 3007;
    public int searchRequestCode = 3008;
    public int uploadRequestCode = 3009;
    public int shareRequestCode = 3010;
    public int reportRequestCode = 3011;
    public int commentRequestCode = 3012;
    public int likeRequestCode = 3013;

    public int orderCode = 4001;
    public int cancelOrderCode = 4002;

    public int refundCode = 4001;

    public int pushCode = 35001;

    /**
     * Codes of the period, pregnancy and dialog errors; a shown code is the prefix or base plus
     * the code.
     */
    public int codePrefix = 0;
    public int errorCodeBase = 0;
    public int codeBase = 0;
    public int versionCode = 0;
    public int errorCode = 150000;
    public int aheadErrorCode = 160000;
    public int futureDateCode = 170000;
    public int longPeriodCode = 180000;
    public int cycleTipCode = 210000;
    public int mensesTipCode = 220000;
    public int codeOffset = cycleTipCode;
    public int errorCodeOffset = mensesTipCode;
    public int periodEndEarlyErrorCode = 230000;
    public int pregnancyEndEarlyCode = 240000;
    public int pregnancyEndEarlyErrorCode = 250000;
    public int pregnantEndEarlyErrorCode = 260000;
    public int pregnancyEndLateCode = 270000;
    public int pregnancyTooLongCode = 280000;
    public int pregnancyEndTooLongErrorCode = 290000;
    public int pregnancyStartLateErrorCode = 300000;
    public int lowMemoryCode = 310000;
    public int lowMemoryThreshold = 1;
    public int tag = 0;
    public int dialogTheme = 340000;
    public int datePickerOption = 350000;
    public int datePickerSetting = 360000;
    public int locale = 370000;

    public static boolean isTestMode(Context context) {
        return PeriodPrefs.isDebugMode(context);
    }

    /**
     * A device with a fixed volume policy cannot mute a playing ad.
     */
    public static boolean isMuteUnsupported(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.isVolumeFixed();
    }

    public static void openWebPage(Activity activity, String title, int color, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
