/*
 * Shows a blocking dialog that ends the app, since either button kills the process. The positive
 * button first opens the given URL, in the store app when that app is installed. The decision to
 * show the dialog is made in DecodeHelper.promptIfNeeded.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.log.EventLogger;

class StoreLauncher {

    private static String storePackage = "com.android.vending";

    private static void openStore(Context context, String updateUrl) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(updateUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the package sends the URL to the store app; otherwise the system picks a
            // handler. If no activity can handle it, the ActivityNotFoundException is printed and
            // swallowed.
            if (isStoreInstalled(context)) {
                intent.setPackage(StoreLauncher.storePackage);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isStoreInstalled(Context context) {
        try {
            // Any failure, including a package that is not found, counts as not installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(storePackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            return packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void killProcess() {
        Process.killProcess(Process.myPid());
        // Runs only if killProcess returns, as a second way to end the process.
        System.exit(0);
    }

    public static boolean showStorePrompt(Activity activity, final String updateUrl) {
        EventLogger.logEvent(activity.getApplicationContext(), "load zoe error", activity.getPackageName());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(ResourceIds.messageText);
        builder.setPositiveButton(ResourceIds.positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(updateUrl)) {
                    openStore(activity, updateUrl);
                }
                exitApp();
            }
        });
        builder.setNegativeButton(ResourceIds.negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitApp();
            }
        });
        // The dialog cannot be dismissed with back or an outside tap, so leaving it needs a
        // button, and both buttons exit.
        builder.setCancelable(false);

        builder.show();

        // Returns false as soon as the dialog is shown, before the user makes a choice.
        return false;
    }

    static void exitApp() {
        killProcess();
    }
}
