// Stand-in for the chart library's obfuscated value-selected listener.
package t2;

import q2.k_2;

public interface e_2 {
    void b(k_2 entry, int dataSetIndex, v2.d_2 highlight);

    /** Nothing is selected. */
    void a();
}
