/*
 * Converts between strings and byte arrays for a named charset, with UTF-8 helpers on top. Null
 * input gives null output. An unsupported charset is rethrown as an unchecked
 * IllegalStateException whose message holds the charset name and the original exception text.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

public class CharsetUtils {

    public static byte[] getBytes(String string, String charset) {
        if (string == null) {
            return null;
        }
        try {
            return string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw unsupportedEncodingError(charset, e);
        }
    }

    public static byte[] getBytesUtf8(String string) {
        return getBytes(string, "UTF-8");
    }

    public static String newString(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw unsupportedEncodingError(charset, e);
        }
    }

    public static String newStringUtf8(byte[] bytes) {
        return newString(bytes, "UTF-8");
    }

    private static IllegalStateException unsupportedEncodingError(String charset, UnsupportedEncodingException e) {
        return new IllegalStateException(charset + ": " + e);
    }
}
