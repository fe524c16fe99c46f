// Part of the myTarget stand-in: the error its ads report, since no ad is available in this build.
package com.my.target.common.models;

public final class NoAdError implements IAdLoadingError {
    public static final NoAdError INSTANCE = new NoAdError();

    private NoAdError() {
    }

    @Override
    public int getCode() {
        return -1;
    }

    @Override
    public String getMessage() {
        return "Ads are not available in this build";
    }
}
