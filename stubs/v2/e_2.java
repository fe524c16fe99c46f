// Stand-in for the chart library's obfuscated utility class: round axis label values for a range.
package v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class e_2 {

    private e_2() {
    }

    /** First and last round label value within [min, max] and the step between them, about count labels. */
    public static double[] b(double min, double max, int count) {
        double rawStep = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double ratio = rawStep / magnitude;
        double step = (ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10) * magnitude;
        return new double[]{Math.ceil(min / step) * step, Math.floor(max / step) * step, step};
    }

    /** The label values from the first to the last, step apart. */
    public static Collection<Double> c(double[] labels) {
        List<Double> values = new ArrayList<>();
        if (labels[2] > 0) {
            int count = (int) Math.round((labels[1] - labels[0]) / labels[2]);
            for (int n = 0; n <= count; n++) {
                values.add(labels[0] + n * labels[2]);
            }
        }
        return values;
    }
}
