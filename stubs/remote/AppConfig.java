// Stand-in for the remote config service: no network in this build, so no request is sent and the defaults stay.
package remote;

import android.app.Activity;
import android.content.Context;

public class AppConfig {
    public static void init(Context context) {
    }

    public static void send(Activity activity, Request request) {
    }

    public static class Request {
        public String url;
        public int type;
        public String extras;
        public String signature;
        public boolean cacheable;
    }
}
