// Stand-in for the ad mediation layer's waterfall entry: the adapter class to load with, its order key and its config.
package model;

public class AdRequest {
    private final String adapterClassName;
    private final String key;
    private final AdConfig config;

    public AdRequest(String adapterClassName, String key, AdConfig config) {
        this.adapterClassName = adapterClassName;
        this.key = key;
        this.config = config;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public String getKey() {
        return key;
    }

    public AdConfig getAdConfig() {
        return config;
    }

    public AdConfig getConfig() {
        return config;
    }
}
