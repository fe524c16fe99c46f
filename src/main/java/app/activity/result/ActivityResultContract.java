/*
 * Defines a typed contract in which createIntent builds the Intent to launch from an input and
 * parseResult turns the returned code and Intent into an output.
 */
package app.activity.result;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int i, Intent intent);

    /**
     * Returning null by default means there is never a ready value, so the intent is always
     * launched.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
