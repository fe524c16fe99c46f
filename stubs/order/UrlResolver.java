// Stand-in for the ad mediation layer's order and id resolver.
package order;

import android.text.TextUtils;

public class UrlResolver {
    // Ad unit ids are used as given.
    public static String resolve(String id) {
        return id;
    }

    // An order set on the device (developer options) wins over the remote one.
    public static String resolve(String localOrder, String remoteOrder) {
        return TextUtils.isEmpty(localOrder) ? remoteOrder : localOrder;
    }
}
