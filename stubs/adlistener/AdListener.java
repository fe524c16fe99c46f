// Stand-in for the ad mediation layer's app-level listener, told by the banner and native loaders what became of a request list.
package adlistener;

import android.content.Context;
import android.view.View;

import model.AdError;
import model.AdInfo;

public interface AdListener {
    void onAdLoaded(Context context, View adView, AdInfo info);

    void onAdFailed(AdError error);

    void onAdClicked(Context context, AdInfo info);

    default void onAdClosed() {
    }
}
