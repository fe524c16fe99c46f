// Stand-in for the chart library's obfuscated listener told of the entry a scroll stops on.
package t2;

import q2.k_2;

public interface d_2 {
    void a(k_2 entry);
}
