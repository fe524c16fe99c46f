/*
 * Hands out one lazily created shared instance; getInstance is synchronized and the constructor is
 * private.
 */
package app.util2;

public class LockHolder {

    private static LockHolder instance;

    public static synchronized LockHolder getInstance() {
        if (instance == null) {
            instance = new LockHolder();
        }
        return instance;
    }

    public static LockHolder getLock() {
        return getInstance();
    }

    private LockHolder() {
    }
}
