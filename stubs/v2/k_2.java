// Stand-in for the chart library's obfuscated value formatter.
package v2;

public interface k_2 {
    String a(float value);

    default String getFormattedValue(float value) {
        return a(value);
    }
}
