// Stand-in for Kotlin's string functions in their default-argument form (mask and marker arguments); hands on to kotlin.text.StringsKt.
package text;

import kotlin.text.StringsKt;

public class StringUtils {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    public static boolean contains(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
