// Stand-in for the ad mediation layer's adapter base class; unless an adapter loads, it reports that no ad is available.
package mediation;

import android.app.Activity;

import model.AdError;
import model.AdRequest;

public abstract class MediationAdapter {
    public void load(Activity activity, AdRequest request, AdListener.AdLoadListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(activity, new AdError(getName() + ": ads are not available in this build"));
        }
    }

    public void destroy(Activity activity) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public String getAdKey() {
        return getName();
    }

    public String getAdapterName() {
        return getName();
    }

    public String describe() {
        return getName();
    }

    // The id as shown in an adapter's name; an id not set yet shows as "null".
    protected String formatId(String id) {
        return String.valueOf(id);
    }

    protected String formatSlotId(String slotId) {
        return formatId(slotId);
    }

    protected String key(String id) {
        return formatId(id);
    }
}
