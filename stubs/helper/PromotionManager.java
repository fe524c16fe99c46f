// Stand-in for the promotion service: promotions come from the remote config, which keeps its defaults here, so there is none.
package helper;

import android.app.Activity;

import entity.PromotionInfo;

public class PromotionManager {
    private static PromotionManager instance;

    private PromotionManager() {
    }

    public static synchronized PromotionManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public PromotionInfo getPromotion() {
        return null;
    }

    // There is never a promotion to open.
    public void openPromotion(Activity activity, PromotionInfo promotion) {
    }
}
