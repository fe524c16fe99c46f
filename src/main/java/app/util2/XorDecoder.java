/*
 * XORs characters at even positions with key characters; running it twice restores the input.
 */
package app.util2;

public class XorDecoder {

    public static String xorTransform(String input) {
        char[] data = input.toCharArray();
        // Length 5 alters positions 0 and 2, leaving 4 unchanged.
        int len = data.length / 2;
        char[] key = new char[]{'K', 'E', 'Y', 'K', 'E', 'Y'};
        // Only every second character is XORed, cycling through the first four key chars
        for (int i = 0; i < len; ++i) {
            data[i * 2] = (char) (key[i % 4] ^ data[i * 2]);
        }
        return new String(data);
    }
}
