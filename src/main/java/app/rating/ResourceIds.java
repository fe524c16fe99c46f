/*
 * Fixed resource ids that StoreLauncher uses for its dialog message and its two buttons.
 */
package app.rating;

public final class ResourceIds {

    public static final int negativeButtonText;
    public static final int positiveButtonText;
    public static final int messageText;

    static {
        negativeButtonText = 2131886114;
        positiveButtonText = 2131886115;
        messageText = 2131887037;
    }
}
