/*
 * Holds a single fixed integer constant named gdprResId, and nothing else.
 */
package app.gdpr.resid;

public final class GdprResIds {
    public static final int gdprResId = 2131165677;
}
