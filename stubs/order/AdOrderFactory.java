// Stand-in for the ad mediation layer's order lookup: finds the request of one adapter class under one order key.
package order;

import java.util.ArrayList;

import model.AdRequest;

public class AdOrderFactory {
    public static AdRequest select(String adapterClassName, String key, ArrayList<AdRequest> requests) {
        for (AdRequest request : requests) {
            if (adapterClassName != null && adapterClassName.equals(request.getAdapterClassName())
                    && key.equals(request.getKey())) {
                return request;
            }
        }
        return null;
    }

    public static AdRequest findRequest(String adapterClassName, String key, ArrayList<AdRequest> requests) {
        return select(adapterClassName, key, requests);
    }
}
