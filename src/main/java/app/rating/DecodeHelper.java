/*
 * Chooses between native byte decoding and a store prompt depending on Decoder.a.
 */
package app.rating;

import android.app.Activity;

import app.lp.decode.Decoder;

public class DecodeHelper {
    
    public static byte[] decodeBytes(String encoded, String secret) {
        if (!Decoder.a) {
            // When Decoder.a is false, the input comes back undecoded, as bytes in the platform
            // default charset.
            return encoded.getBytes();
        } else {
            return Decoder.decodeBytesNative(encoded, secret);
        }
    }

    public static boolean promptIfNeeded(Activity activity, String fallback) {
        if (Decoder.a) {
            return true;
        } else {
            return StoreLauncher.showStorePrompt(activity, fallback);
        }
    }
}
