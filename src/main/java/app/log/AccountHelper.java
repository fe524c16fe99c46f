package app.log;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.util.StringDecoder;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class AccountHelper {
    public static String findAccountName(Context context) {
        try {
            AccountManager manager = AccountManager.get(context);
            Account[] accounts = manager.getAccounts();
            for (Account account : accounts) {
                if (account.name.toLowerCase().contains(StringDecoder.decode("", ""))) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();

        }
        return "";
    }
}
