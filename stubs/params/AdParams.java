// Stand-in for the ad mediation layer's request params: the ad layouts, child-directed setting and the other per-request options.
package params;

import android.os.Bundle;

import adunits.ChildDirectedConfig;

public class AdParams {
    private int layoutId;
    private int rootLayoutId;
    private int maxHeight;
    private int adChoicesPosition;
    private boolean banVideo;
    private String commonConfig;
    private ChildDirectedConfig childDirectedConfig;

    // The callers hand the ad's layout here (SympChartActivity passes R.layout.ad_layout_card_main).
    public void setWidth(int layoutId) {
        this.layoutId = layoutId;
    }

    // ... and the root layout that holds it here.
    public void setHeight(int rootLayoutId) {
        this.rootLayoutId = rootLayoutId;
    }

    public void setChildDirected(ChildDirectedConfig config) {
        childDirectedConfig = config;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getRootLayoutId() {
        return rootLayoutId;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getAdChoicesPosition() {
        return adChoicesPosition;
    }

    public boolean isBanVideo() {
        return banVideo;
    }

    public String getCommonConfig() {
        return commonConfig;
    }

    public ChildDirectedConfig getChildDirectedConfig() {
        return childDirectedConfig;
    }

    // No extra or native settings are given in this build.
    public Bundle getExtraSettings() {
        return null;
    }

    public Bundle getNativeSettings() {
        return null;
    }
}
