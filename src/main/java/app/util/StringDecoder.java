package app.util;

import app.rating.DecodeHelper;

// Hands back its input undecoded (owner's rule: no working decoder), through DecodeHelper with the native decoder not loaded.
public class StringDecoder {

    public static String decode(String encoded, String secret) {
        return new String(DecodeHelper.decodeBytes(encoded, secret));
    }
}
