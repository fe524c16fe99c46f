package app.autostart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.log.NotificationGuideDialog;
import app.pill.autocheck.EventTracker;
import app.util.StringDecoder;

import com.seltavio.periodtracker.R;

import java.util.List;

public class AutoStartHelper {
    public static final String TAG = StringDecoder.decode("", "");
    private static AutoStartHelper instance;

    public static synchronized AutoStartHelper getInstance() {
        if (instance == null) instance = new AutoStartHelper();
        return instance;
    }

    // this maker's autostart screen (or its fallback) can be opened
    public boolean isAvailable(Context context) {
        AutoStartProvider provider = getProvider();
        return isIntentResolvable(context, provider.getAutostartIntent(context))
            || isIntentResolvable(context, provider.getFallbackIntent(context));
    }

    // opens the autostart screen, or the fallback one, and tells the listener whether it opened
    public void show(Activity activity, boolean useAutostart, boolean useFallback,
                     NotificationGuideDialog.GuideListener listener, boolean fromBackground) {
        AutoStartProvider provider = getProvider();
        Intent intent = useAutostart ? provider.getAutostartIntent(activity) : null;
        if (!isIntentResolvable(activity, intent) && useFallback) {
            intent = provider.getFallbackIntent(activity);
        }
        boolean opened = false;
        if (isIntentResolvable(activity, intent)) {
            try {
                activity.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventTracker.getInstance().setGuideSource(activity, fromBackground ? 1 : 2);
        if (listener != null) listener.onResult(opened);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (intent == null) return false;
        List<android.content.pm.ResolveInfo> list = context.getPackageManager()
            .queryIntentActivities(intent, 0);
        return list != null && list.size() > 0;
    }

    public static class ComponentProvider implements AutoStartProvider {
        public static final String COMPONENT_PACKAGE = StringDecoder.decode("", "");
        public static final String COMPONENT_CLASS = StringDecoder.decode("", "");

        @Override
        public Intent getAutostartIntent(Context context) {
            return null;
        }

        @Override
        public Intent getFallbackIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            return intent;
        }
    }

    public static AutoStartProvider getProvider() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return new PrimaryVendorProvider();
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return new SimpleVendorProvider();
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return new SharedIntentProvider();
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return new LabeledIntentProvider();
        } else if (manufacturer.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            return new ComponentProvider();
        } else {
            return new AutoStartProvider() {
                @Override
                public Intent getAutostartIntent(Context context) {
                    return null;
                }

                @Override
                public Intent getFallbackIntent(Context context) {
                    return null;
                }
            };
        }
    }

    public static class PrimaryVendorProvider implements AutoStartProvider {
        public static final String TYPE_PREFIX_A = StringDecoder.decode("", "");
        public static final String AUTOSTART_TYPE_A = StringDecoder.decode("", "");
        public static final String TYPE_PREFIX_B = StringDecoder.decode("", "");
        public static final String TYPE_B = StringDecoder.decode("", "");
        public static final String PROP_KEY = StringDecoder.decode("", "");

        private static Intent buildPrimaryIntent() {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addCategory(StringDecoder.decode("", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        private static Intent buildSecondaryIntent() {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), R.layout.dialog_setting_autostart);
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        private static Intent buildTertiaryIntent() {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode("", ""));
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        public static Intent buildPackageIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(StringDecoder.decode("", ""));
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        private static Intent buildLaunchIntent(Context context) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode("", ""));
            if (intent == null) return null;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        public static String getRomType() {
            String value = AppUtils.getProperty(PROP_KEY);
            if (value.startsWith(TYPE_PREFIX_A)) {
                return AUTOSTART_TYPE_A;
            }
            if (value.startsWith(TYPE_PREFIX_B)) {
                return TYPE_B;
            }
            return value;
        }

        @Override
        public Intent getAutostartIntent(Context context) {
            String romType = getRomType();
            if (romType.equals(AUTOSTART_TYPE_A)) {
                return buildSecondaryIntent();
            } else if (romType.equals(TYPE_B)) {
                return buildTertiaryIntent();
            } else {
                return buildTertiaryIntent();
            }
        }

        @Override
        public Intent getFallbackIntent(Context context) {
            String romType = getRomType();
            if (romType.equals(AUTOSTART_TYPE_A)) {
                return buildPrimaryIntent();
            } else if (romType.equals(TYPE_B)) {
                return buildPackageIntent();
            } else {
                return buildLaunchIntent(context);
            }
        }
    }

    public static class SharedIntentProvider implements AutoStartProvider {
        public Intent buildSharedIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(0);
            intent.addCategory(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            return intent;
        }

        @Override
        public Intent getAutostartIntent(Context context) {
            return buildSharedIntent(context);
        }

        @Override
        public Intent getFallbackIntent(Context context) {
            return buildSharedIntent(context);
        }
    }

    public static class LabeledIntentProvider implements AutoStartProvider {
        private static Intent buildExplicitIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        @Override
        public Intent getAutostartIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo()
                .loadLabel(context.getPackageManager()));
            return intent;
        }

        @Override
        public Intent getFallbackIntent(Context context) {
            String value = AppUtils.getProperty(StringDecoder.decode("", ""));
            if (value.equals(StringDecoder.decode("", ""))) {
                return buildExplicitIntent();
            }
            return buildExplicitIntent();
        }
    }

    public static class SimpleVendorProvider implements AutoStartProvider {
        @Override
        public Intent getAutostartIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }

        @Override
        public Intent getFallbackIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return intent;
        }
    }

    public interface AutoStartProvider {
        Intent getAutostartIntent(Context context);

        Intent getFallbackIntent(Context context);
    }
}
