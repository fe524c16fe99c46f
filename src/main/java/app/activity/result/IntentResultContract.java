/*
 * Passes a caller-built Intent straight through as the launch request, and wraps the returned code
 * and data unchanged in an ActivityResult.
 */
package app.activity.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class IntentResultContract extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        // The input is returned as it is, so the context is not used.
        return input;
    }
}
