// Stand-in for Google Mobile Ads' response info: the id of the response, read as a().
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String a() {
        return responseId;
    }
}
