// Stand-in for the consent service's empty result type.
package common;

public final class VoidResult {
    private VoidResult() {
    }
}
