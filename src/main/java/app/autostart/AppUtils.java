package app.autostart;

import java.lang.reflect.Method;

// Reads a system property (the ROM's maker and version), "" when it is not set or cannot be read.
class AppUtils {

    static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
