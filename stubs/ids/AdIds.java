// Stand-in for the remote config service's request signature: the SHA-1 of the app's signing certificate, in hex.
package ids;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AdIds {
    public static String get(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder hex = new StringBuilder();
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
