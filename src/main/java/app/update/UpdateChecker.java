/*
 * Decides whether to offer an app update and shows a dialog for it. checkUpdate reads a counter
 * and a JSON configuration stored through AdUtils. When the counter is 0 or 6 and the
 * configuration names an update_ver newer than the one last accepted, it calls showUpdateDialog,
 * which builds an AlertDialog. The dialog's buttons write back to the same stored state: accepting
 * records the version, opens the market link and resets the counter to 0, while declining sets the
 * counter to 1 so it has to climb again before the next check.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import res.StringRes;
import res.StyleRes;

import org.json.JSONObject;

import java.util.Objects;

import settings.AdUtils;
import util.AppUtils;
import logging.AdLogger;

/**
 * UpdateChecker is responsible for checking whether a new version of the application is available
 * and prompting the user with an update dialog. It uses a stored counter and a stored update
 * configuration to decide whether the dialog is shown.
 */
public class UpdateChecker {
    /**
     * Shows an update dialog prompting the user to update the app.
     *
     * @param context     The application context.
     * @param packageUrl  The URL for the app package in the marketplace.
     * @param title       The title of the update dialog.
     * @param info        The description of the update.
     * @param updateVer   The version code of the new update.
     * @param isDark      Whether the dialog should use a dark theme.
     */
    private void showUpdateDialog(
            final Context context,
            final String packageUrl,
            final String title,
            final String info,
            final int updateVer,
            boolean isDark) {
        try {
            int styleId = (isDark?StyleRes.update_dialog_dark:StyleRes.update_dialog_light);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
            // A null or empty title falls back to the string resource.
            if (TextUtils.isEmpty(title)) {
                builder.setTitle(StringRes.update_title);
            } else {
                builder.setTitle(title);
            }
            builder.setMessage(info);

            builder.setPositiveButton(StringRes.update_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Storing updateVer makes checkUpdate skip this same version afterwards, since
                    // it only offers versions strictly greater than the stored one.
                    AdUtils.setUpdateVersion(context, updateVer);
                    AppUtils.openMarket(context, packageUrl);
                    AdUtils.setUpdateCount(context, 0);
                }
            });

            builder.setNegativeButton(StringRes.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starting from 1, five later checkUpdate calls raise the counter 1→2→3→4→5→6,
                    // and the sixth call runs the check again.
                    AdUtils.setUpdateCount(context, 1);
                    dialog.dismiss();
                }
            });

            Dialog alertDialog = builder.create();
            // Closing the dialog any way other than its buttons calls neither listener, so the
            // stored counter keeps the value that triggered the check.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception ignored) {
            // A failure while building or showing is logged and no dialog appears.
            AdLogger.getInstance().logError(context, ignored);
        }
    }

    /**
     * Checks if an update is available for the app and shows the update dialog if necessary.
     * The check only runs when the stored counter is 0 or 6; otherwise the counter is
     * incremented while it is below 7.
     *
     * @param context  The application context.
     * @param isDark   Whether the update dialog should use a dark theme.
     */
    public void checkUpdate(Context context, boolean isDark) {
        int updateCount = AdUtils.getUpdateCount(context);
        // Counter values 0 and 6 run the check without changing the counter; only the dialog
        // buttons change it then. Other values below 7 are incremented, and 7 or more are left
        // alone and never lead to a check.
        if (updateCount == 0 || updateCount == 6) {
            String jsonString = AdUtils.getUpdateConfig(context);
            // A null or empty stored configuration skips the check.
            if (Objects.nonNull(jsonString) && !jsonString.equals("")) {
                try {
                    JSONObject data = new JSONObject(jsonString);
                    // Below API level 30, nothing is shown when the package named in "package" is
                    // already installed; from 30 up this test is skipped.
                    if (android.os.Build.VERSION.SDK_INT < 30) {
                        if (AppUtils.isPackageInstalled(context, data.getString("package"))) {
                            // version: <= 10
                            return;
                        }
                    }
                    // getInt and getString throw on missing keys, which the catch below logs,
                    // while the optString fields fall back to empty strings.
                    int updateType = data.getInt("type");
                    if (updateType == 1 || updateType == 3) {
                        int updateVer = data.getInt("update_ver");
                        // Example: with stored version 12, update_ver 13 shows the dialog and
                        // update_ver 12 does not.
                        if (updateVer > AdUtils.getUpdateVersion(context)) {
                            // show update
                            String packageUrl = data.optString("url_market");
                            String info = data.optString("info");
                            String title = data.optString("title");
                            showUpdateDialog(context, packageUrl, title, info, updateVer, isDark);
                        }
                    }
                } catch (Throwable e) {
                    // Catches Throwable, so any failure in parsing or showing is logged and the
                    // counter stays unchanged.
                    AdLogger.getInstance().logError(context, e);
                }
            }
        } else if (updateCount < 7) {
            AdUtils.setUpdateCount(context, updateCount+1);
        }
    }
}
