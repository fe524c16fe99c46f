package app.log;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seltavio.periodtracker.R;

import java.util.Locale;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import app.crashreport.ErrorReporter;
import app.autostart.AutoStartHelper;
import app.core.ConfigUtil;
import app.dialog.DialogBuilder;
import app.dialog.FeedbackDialog;
import app.pill.autocheck.EventTracker;

import static app.util.StringDecoder.decode;

public class NotificationGuideDialog {

    private static NotificationGuideDialog instance;

    public static final String TAG_PRIMARY = decode("", "");
    public static final String TAG_SECONDARY = decode("", "");
    public static final String TAG_TERTIARY = decode("", "");

    private String tipText = "";
    private boolean autoOpen = false;
    public static boolean enabled = false;

    public static synchronized NotificationGuideDialog getInstance() {
        if (instance == null) instance = new NotificationGuideDialog();
        return instance;
    }

    public interface GuideListener {
        void onResult(boolean ignored);
    }

    private GuideListener listener;

    public void showWithListener(Activity activity, GuideListener callback, boolean fromBackground) {
        this.listener = callback;
        this.autoOpen = fromBackground;
        showDialog(activity);
    }

    final void openMarketLink(Activity activity, String url) {
        final Intent intent = new Intent(decode("", ""));
        try {
            intent.setPackage(decode("", ""));
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent browser = new Intent(decode("", ""));
                browser.setData(Uri.parse(url));
                browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(browser);
                e.printStackTrace();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    final void dismissDialog(Activity activity, Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().setShowHuaweiDialog(activity, true);
    }

    final void enableNotifications(Context context, Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tryOpenSettingsA(context)) {
            openDefaultNotificationSettings(context);
        } else if (tryOpenSettingsB(context)) {
            openAppNotificationPage(context);
        } else if (tryOpenSettingsF(context)) {
            openVendorSettingsB(context);
        } else if (tryOpenSettingsE(context)) {
            openVendorSettingsC(context);
        } else if (tryOpenSettingsC(context)) {
            openVendorSettingsAlt(context);
        } else if (tryOpenSettingsD(context)) {
            openAppSettingsPage(context);
        }
        EventTracker.getInstance().setShowHuaweiDialog(context, false);
        EventTracker.getInstance().setEnableClicked(context, true);
        if (autoOpen) {
            EventTracker.getInstance().setGuideSource(context, 1);
        } else {
            EventTracker.getInstance().setGuideSource(context, 2);
        }
        if (listener != null) listener.onResult(true);
    }

    final void dismissAndSendFeedback(final Activity activity, Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().setShowHuaweiDialog(activity, false);
        if (autoOpen) {
            EventTracker.getInstance().setGuideSource(activity, 1);
        } else {
            EventTracker.getInstance().setGuideSource(activity, 2);
        }
        if (listener != null) listener.onResult(true);
        new FeedbackDialog(new FeedbackDialog.FeedbackListener() {
            @Override
            public void onFeedbackSubmitted(String text) {
                FeedbackMailer.sendFeedbackMail(activity, text, decode("", ""));
            }

            @Override
            public void onCancel() {
            }
        }).showFeedbackDialog(activity);
    }
    public static boolean tryOpenSettingsA(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (manufacturer.equals(decode("", ""))
                    || manufacturer.equals(decode("", ""))
                    || Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        decode("", ""),
                        decode("", "")));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setComponent(new ComponentName(
                        decode("", ""),
                        decode("", "")));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setComponent(new ComponentName(
                        decode("", ""),
                        decode("", "")));
                return DeviceUtils.isIntentAvailable(context, intent);
            }
        } catch (Exception ignored) { ignored.printStackTrace(); }
        return false;
    }

    public boolean tryOpenSettingsE(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (manufacturer.equals(decode("", ""))
                    || Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))) {
                Intent intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                return DeviceUtils.isIntentAvailable(context, intent);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public boolean tryOpenSettingsC(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (manufacturer.equals(decode("", ""))
                    || manufacturer.equals(decode("", ""))
                    || Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))) {
                Intent intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                return DeviceUtils.isIntentAvailable(context, intent);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public boolean tryOpenSettingsD(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))
                    || manufacturer.equals(decode("", ""))) {
                Intent intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                boolean tried = DeviceUtils.isIntentAvailable(context, intent);

                intent.setClassName(decode("", ""),
                        decode("", ""));
                if (!tried && !DeviceUtils.isIntentAvailable(context, intent)) {
                    intent.setClassName(decode("", ""),
                            decode("", ""));
                    if (DeviceUtils.isIntentAvailable(context, intent)) tried = true;
                } else {
                    tried = true;
                }
                return tried;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public boolean tryOpenSettingsF(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (manufacturer.equals(decode("", ""))
                    || Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))) {
                Intent intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                if (DeviceUtils.isIntentAvailable(context, intent)) return true;

                intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                return DeviceUtils.isIntentAvailable(context, intent);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public boolean tryOpenSettingsB(Context context) {
        try {
            String manufacturer = DeviceUtils.getDeviceName(context);
            if (manufacturer.equals(decode("", ""))
                    || Build.MANUFACTURER.equalsIgnoreCase(decode("", ""))) {
                Intent intent = new Intent(decode("", ""));
                intent.setClassName(decode("", ""),
                        decode("", ""));
                return DeviceUtils.isIntentAvailable(context, intent);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    // Index of the first resolvable settings screen for this device, or -1 if none.
    public int resolveSettingsVariant(Context context) {
        String manufacturer = DeviceUtils.getDeviceName(context);
        if (manufacturer == null || manufacturer.equals("")) return -1;
        String brand = Build.MANUFACTURER;
        if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;

            Intent intent2 = new Intent(decode("", ""));
            intent2.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent2)) return 1;

            Intent intent4 = new Intent(decode("", ""));
            intent4.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent4)) return 2;

            Intent intent6 = new Intent(decode("", ""));
            intent6.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent6)) return 3;
        } else if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;

            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 1;

            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 1;
        } else if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(decode("", ""),
                    decode("", "")));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;

            Intent intent2 = new Intent(decode("", ""));
            intent2.setComponent(new ComponentName(decode("", ""),
                    decode("", "")));
            if (DeviceUtils.isIntentAvailable(context, intent2)) return 1;

            Intent intent4 = new Intent(decode("", ""));
            intent4.setComponent(new ComponentName(decode("", ""),
                    decode("", "")));
            if (DeviceUtils.isIntentAvailable(context, intent4)) return 2;
        } else if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;
        } else if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;

            Intent intent2 = new Intent(decode("", ""));
            intent2.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent2)) return 1;
        } else if (brand.equalsIgnoreCase(decode("", ""))
                || manufacturer.equals(decode("", ""))) {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            if (DeviceUtils.isIntentAvailable(context, intent)) return 0;
        }
        return -1;
    }
    public String getTutorialUrl(Context context) {
        String lang = "" + context.getResources().getConfiguration().locale.getLanguage();
        String country = "" + context.getResources().getConfiguration().locale.getCountry();
        String localized = "";
        try {
            localized = ConfigUtil.getTutorialConfig(context);
            if (!localized.equals("")) {
                JSONObject json = new JSONObject(localized);
                String key = lang + decode("", "") + country;
                if (!json.has(key)) key = lang;
                if (json.has(key)) {
                    localized = json.optString(key, "");
                    if (!localized.equals("")) return localized;
                } else {
                    if (json.has(decode("", ""))) {
                        localized = json.optString(decode("", ""), "");
                        if (!localized.equals("")) return localized;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tryOpenSettingsA(context)) {
            localized = decode("", "");
            if (lang.equals(decode("", ""))) localized = decode("", "");
        } else if (tryOpenSettingsD(context)) {
            if (resolveSettingsVariant(context) == 1) {
                localized = decode("", "");
                if (lang.equals(decode("", ""))) localized = decode("", "");
            } else {
                localized = decode("", "");
                if (lang.equals(decode("", ""))) localized = decode("", "");
            }
        } else {
            localized = "";
        }
        return localized;
    }

    public boolean shouldShowGuide(Context context) {
        if (DeviceUtils.isOnExternalStorage(context)) return false;
        return resolveSettingsVariant(context) != -1 || (hasLocalizedTutorial(context) && AutoStartHelper.getInstance().isAvailable(context));
    }

    public void openDefaultNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(decode("", ""),
                    decode("", "")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e, true);
            try {
                Intent intent2 = new Intent(decode("", ""));
                intent2.setComponent(new ComponentName(decode("", ""),
                        decode("", "")));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } catch (Exception e2) {
                e2.printStackTrace();
                ErrorReporter.getInstance().report(context, e2, true);
                try {
                    Intent intent3 = new Intent(decode("", ""));
                    intent3.setComponent(new ComponentName(decode("", ""),
                            decode("", "")));
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    ErrorReporter.getInstance().report(context, e3, true);
                    Intent intent4 = new Intent(decode("", ""));
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent4);
                }
            }
        }
    }

    public void openAppSettingsPage(Context context) {
        try {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Intent fallback = new Intent(decode("", ""));
                fallback.setClassName(decode("", ""),
                        decode("", ""));
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception e2) {
                try {
                    e2.printStackTrace();
                    Intent fallback2 = new Intent(decode("", ""));
                    fallback2.setClassName(decode("", ""),
                            decode("", ""));
                    fallback2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fallback2);
                } catch (Exception e3) {
                    try {
                        e3.printStackTrace();
                        context.startActivity(new Intent(decode("", "")));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }

    public void openAppNotificationPage(Context context) {
        try {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                context.startActivity(new Intent(decode("", "")));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public void openVendorSettingsB(Context context) {
        try {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent fallback = new Intent(decode("", ""));
                fallback.setClassName(decode("", ""),
                        decode("", ""));
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    Intent fallback2 = new Intent(decode("", ""));
                    fallback2.setClassName(decode("", ""),
                            decode("", ""));
                    fallback2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fallback2);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    try {
                        Intent fallback3 = new Intent(decode("", ""));
                        fallback3.setClassName(decode("", ""),
                                decode("", ""));
                        fallback3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fallback3);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        context.startActivity(new Intent(decode("", "")));
                    }
                }
            }
        }
    }

    public void openVendorSettingsAlt(Context context) {
        try {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                try {
                    Intent fallback = new Intent(decode("", ""));
                    fallback.setClassName(decode("", ""),
                            decode("", ""));
                    fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fallback);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    context.startActivity(new Intent(decode("", "")));
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public void openVendorSettingsC(Context context) {
        try {
            Intent intent = new Intent(decode("", ""));
            intent.setClassName(decode("", ""),
                    decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                context.startActivity(new Intent(decode("", "")));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public boolean hasLocalizedTutorial(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) return false;
        String lang = locale.getLanguage();
        if (lang.equals(decode("", "")) || lang.equals(decode("", ""))) return true;
        String localized = ConfigUtil.getLanguageConfig(context);
        if (localized == null || localized.equals("")) return false;

        try {
            JSONObject json = new JSONObject(localized);
            return json.has(lang);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showDialog(Activity activity) {
        if (hasLocalizedTutorial(activity) && AutoStartHelper.getInstance().isAvailable(activity)) {
            AutoStartHelper.getInstance().show(activity, true, true, listener, autoOpen);
            return;
        }

        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
        if (tryOpenSettingsA(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        } else if (tryOpenSettingsB(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        } else if (tryOpenSettingsF(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        } else if (tryOpenSettingsE(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        } else if (tryOpenSettingsC(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        } else if (tryOpenSettingsD(activity)) {
            builder.setTitle(activity.getString(R.string.notification_enable_tip_title, decode("", "")));
            tipText = decode("", "");
        }

        boolean previouslyShown = false;
        String record = EventTracker.getInstance().getRecord(activity);
        if (!record.contains(decode("", ""))) {
            previouslyShown = true;
            EventTracker.getInstance().setShowHuaweiDialog(activity, true);
        }
        Locale locale = activity.getResources().getConfiguration().locale;

        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_enable_notification, null);
        ImageView anim = (ImageView) view.findViewById(R.id.anim_layout);
        anim.setBackgroundResource(R.drawable.enable_background_running);
        AnimationDrawable running = (AnimationDrawable) anim.getBackground();
        running.start();
        final Button btnEnable = (Button) view.findViewById(R.id.btn_enable);
        final Button btnLater = (Button) view.findViewById(R.id.btn_later);
        final Button btnFeedback = (Button) view.findViewById(R.id.btn_feedback);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final String tutorial = getTutorialUrl(activity);
        if (tutorial.equals("")) {
            btnLater.setText(activity.getString(R.string.feedback));
            btnFeedback.setText(activity.getString(R.string.later));
        } else {
            btnLater.setText(activity.getString(R.string.tutorial_video));
            btnFeedback.setText(activity.getString(R.string.feedback));
        }
        if (!previouslyShown) {
            btnEnable.setEnabled(true);
            btnEnable.setBackgroundResource(R.drawable.shape_reminder_off_dialog_btn_video);
            btnEnable.setText(activity.getString(R.string.enable_notification));
            btnLater.setEnabled(true);
            btnFeedback.setEnabled(true);

            btnEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enableNotifications(activity, dialog);
                }
            });

            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tutorial.equals("")) {
                        dismissAndSendFeedback(activity, dialog);
                    } else {
                        openMarketLink(activity, tutorial);
                    }
                }
            });

            btnFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tutorial.equals("")) {
                        dismissDialog(activity, dialog);
                    } else {
                        dismissAndSendFeedback(activity, dialog);
                    }
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (previouslyShown) {
            final ButtonCountdownTimer countdown = new ButtonCountdownTimer(this,
                    5000L, 1000L, btnEnable, activity, dialog, btnLater, tutorial, btnFeedback);
            countdown.start();
        }
    }
}
