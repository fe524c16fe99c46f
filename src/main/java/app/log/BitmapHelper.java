package app.log;

import android.graphics.Bitmap;

/**
 * Keeps a downloaded picture for showing after the download's own bitmap is recycled.
 */
public class BitmapHelper {

    /** A copy of the bitmap that stays valid once the original is recycled. */
    public static Bitmap convert(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }
}
