package app.lp.decode;

// Bridge to the native string decoder; by the owner's rule no decoder is supplied, so it is never loaded and a stays false.
public class Decoder {

    public static boolean a;

    public static native byte[] decodeBytesNative(String encoded, String secret);
}
