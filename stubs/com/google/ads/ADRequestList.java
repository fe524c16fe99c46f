// Stand-in for the ad mediation layer's request list: the waterfall of ad requests and the listener told of the result.
package com.google.ads;

import java.util.ArrayList;

import adlistener.AdListener;
import model.AdRequest;

public class ADRequestList extends ArrayList<AdRequest> {
    private final AdListener listener;

    public ADRequestList(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }
}
