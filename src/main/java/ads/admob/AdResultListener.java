/*
 * A callback interface that reports a single boolean success result to its implementer.
 */
package ads.admob;

public interface AdResultListener {
    void onResult(boolean success);
}
