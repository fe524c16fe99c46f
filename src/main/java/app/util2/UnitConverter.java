/*
 * Formats decimals and converts weights and lengths by an int unit code. Code 0 leaves the value
 * unchanged, and any unlisted code yields 0.
 */
package app.util2;

import java.math.BigDecimal;

public class UnitConverter {

    public static String formatDecimal(int precision, double value) {
        // BigDecimal(double) keeps the exact binary value, so 2.675 at precision 2 becomes "2.67",
        // because the stored value is slightly below 2.675.
        return new BigDecimal(value).setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double toKilograms(double weight, int unit) {
        double result = 0;
        switch (unit) {
            case 0:
                result = weight;
                break;
            case 1:
                // Divides by pounds per kilogram, so 10 becomes about 4.536.
                result = weight / 2.2046226218488;
                break;
        }
        return result;
    }

    public static double normalizeLength(double length, int unit) {
        double result = 0;
        switch (unit) {
            case 0:
                result = length;
                break;
            case 1:
            case 3:
                // Codes 1 and 3 share the same factor; 254 becomes 100.
                result = length / 2.54;
                break;
            case 2:
                result = length / 100.0;
                break;
        }
        return result;
    }

    /**
     * Multiplies by the same factors that normalizeLength divides by, for the same codes.
     */
    public static double denormalizeLength(double length, int unit) {
        double result = 0;
        switch (unit) {
            case 0:
                result = length;
                break;
            case 1:
            case 3:
                result = length * 2.54;
                break;
            case 2:
                result = length * 100.0;
                break;
        }
        return result;
    }

    public static double toPounds(double kilograms, int unit) {
        double result = 0;
        switch (unit) {
            case 0:
                result = kilograms;
                break;
            case 1:
                result = kilograms * 2.2046226218488;
                break;
        }
        return result;
    }
}
