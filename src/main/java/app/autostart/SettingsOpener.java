package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.crashreport.ErrorReporter;

import app.util.StringDecoder;

public class SettingsOpener {
    private static SettingsOpener instance;

    public static synchronized SettingsOpener getInstance() {
        if (instance == null) {
            instance = new SettingsOpener();
        }
        return instance;
    }

    /**
     * 检查权限
     */
    public boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(context, permission)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开设置页，失败时尝试备用页面
     */
    public void openAutoStartSettings(Context context) {
        if (context == null) return;
        try {
            Intent intent = new Intent();

            if (Build.VERSION.SDK_INT >= 26) {
                // Android 8.0+
                intent.setAction(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""),context.getPackageName());
                intent.putExtra(StringDecoder.decode("", ""),context.getApplicationInfo().uid);
            } else {
                // Android 8.0以下
                intent.setAction(StringDecoder.decode("", ""));
            }

            // 添加通用参数
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + e.toString());
            // fallback
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode("", ""));
                intent.setData(Uri.fromParts(StringDecoder.decode("", ""), context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + e1.toString());
            }
        }

    }
}
