package alarm;

import android.content.Context;
import android.content.Intent;

// Starts the app's own background services (request code 1: the time check,
// 4: the automatic backup) and keeps each from running twice at once.
public class ProviderFactory {
    private static ProviderFactory instance;
    // request codes of the services started and not finished yet
    private int running = 0;

    private ProviderFactory() {
    }

    public static synchronized ProviderFactory getInstance() {
        if (instance == null) instance = new ProviderFactory();
        return instance;
    }

    public static ProviderFactory getProvider() {
        return getInstance();
    }

    public synchronized void schedule(Context context, int requestCode, Intent intent) {
        if ((running & requestCode) != 0) {
            return;
        }
        try {
            context.startService(intent);
            running |= requestCode;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // the backup service is done; true while another service still runs
    public synchronized boolean create(Context context) {
        running &= ~4;
        return running != 0;
    }

    // the time check service is done; true while another service still runs
    public synchronized boolean createAlarm(Context context) {
        running &= ~1;
        return running != 0;
    }
}
