/*
 * Gives one shared instance that vibrates the device for 30 milliseconds, caching the Vibrator
 * service looked up with the first Context passed in.
 */
package app.util2;

import android.content.Context;
import android.os.Vibrator;

public class EventTracker {

    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private Vibrator vibrator;

    public void vibrate(Context context) {
        Vibrator vb = getVibrator(context);
        if (vb != null) {
            vibrator.vibrate(30);
        }
    }

    public Vibrator getVibrator(Context context) {
        // Once the service is cached, later contexts are ignored; a null lookup is retried on the
        // next call.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private EventTracker() {
    }
}
