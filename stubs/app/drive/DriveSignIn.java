// Stand-in for Google sign-in and the Play services check: signs in the device account the user picks in the system account chooser (or one the caller names), kept in the stand-in's own preferences.
package app.drive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DriveSignIn {
    private static final String PREFS_NAME = "drive_sign_in";
    private static final String KEY_ACCOUNT = "account";

    /** The stand-in takes the place of Play services, so they are always there. */
    public static boolean isAvailable(Context context) {
        return true;
    }

    /** The system account chooser: its result carries the picked account's name. */
    public static Intent getSignInIntent(Activity activity) {
        return AccountManager.newChooseAccountIntent(null, null, null, false, null, null, null, null);
    }

    /** Signs in the account picked in the chooser; null when none was picked. */
    public static String signInFromResult(Context context, Intent data) {
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(accountName)) {
            return null;
        }
        signIn(context, accountName);
        return accountName;
    }

    public static void signIn(Context context, String accountName) {
        prefs(context).edit().putString(KEY_ACCOUNT, accountName).apply();
    }

    public static void signOut(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
    }

    /** The signed-in account's name, or "" when nobody is signed in. */
    public static String getSignedInAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
