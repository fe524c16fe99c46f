/*
 * Holds one fixed integer constant, gdprResId, and no other members.
 */
package app.gdpr.resid;

public final class GdprLayoutIds {
    public static final int gdprResId = 2130968949;
}
