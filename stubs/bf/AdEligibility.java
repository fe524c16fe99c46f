// Stand-in for the ad mediation layer's eligibility check: nothing restricts ads for this install (no purchase removes them).
package bf;

import android.content.Context;

public class AdEligibility {
    public static boolean isRestricted(Context context) {
        return false;
    }
}
