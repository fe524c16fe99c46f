// Stand-in for the store's in-app review service: not in this build, so a review is never due.
package review;

public class ReviewPolicy {
    public static boolean isEligible() {
        return false;
    }
}
