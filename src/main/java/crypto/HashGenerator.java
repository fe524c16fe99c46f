package crypto;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public class HashGenerator {

    /** The text's digest, or null when it cannot be made. */
    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
