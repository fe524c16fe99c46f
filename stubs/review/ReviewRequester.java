// Stand-in for the store's in-app review flow: not in this build, so no review flow starts.
package review;

import android.app.Activity;

public class ReviewRequester {
    public static final ReviewRequester instance = new ReviewRequester();

    private ReviewRequester() {
    }

    public boolean requestReview(Activity activity) {
        return false;
    }
}
