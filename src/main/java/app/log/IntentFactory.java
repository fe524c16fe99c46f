package app.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a link: in the store app, or in any app that can show it.
 */
public class IntentFactory {
    private static final String STORE_PACKAGE = "com.android.vending";

    public static Intent buildStoreIntent(Activity activity, String url) {
        Intent intent = buildViewIntent(activity, url);
        intent.setPackage(STORE_PACKAGE);
        return intent;
    }

    public static Intent buildViewIntent(Activity activity, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
