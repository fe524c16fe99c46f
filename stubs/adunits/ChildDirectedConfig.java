// Stand-in for the ad mediation layer's child-directed setting.
package adunits;

public class ChildDirectedConfig {
    private final boolean forChild;

    public ChildDirectedConfig(boolean forChild) {
        this.forChild = forChild;
    }

    public boolean isForChild() {
        return forChild;
    }
}
