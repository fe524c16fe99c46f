/*
 * Hands out partner ID strings from three hard-coded pools plus two fixed IDs. Each pick method
 * rebuilds its pool, then draws a uniform index from a new Random, so no state is kept between
 * calls.
 */
package app.adconfig;

import java.util.ArrayList;
import java.util.Random;

public class AdPartnerIds {

    private static ArrayList<String> getFirstPartnerIds() {
        ArrayList<String> firstPartnerIds = new ArrayList<>();
        firstPartnerIds.add("794557");
        return firstPartnerIds;
    }

    private static ArrayList<String> getPartnerIds() {
        ArrayList<String> partnerIds = new ArrayList<>();
        partnerIds.add("6896");
        partnerIds.add("10138");
        partnerIds.add("38837");
        partnerIds.add("6481");
        partnerIds.add("93233");
        partnerIds.add("102652");
        partnerIds.add("101600");
        partnerIds.add("577498");
        return partnerIds;
    }

    private static ArrayList<String> getFallbackPartnerIds() {
        ArrayList<String> fallbackPartnerIds = new ArrayList<>();
        fallbackPartnerIds.add("6590");
        fallbackPartnerIds.add("30150");
        fallbackPartnerIds.add("54923");
        return fallbackPartnerIds;
    }

    public static String pickFirstPartnerId() {
        // The pool holds one ID, so nextInt(1) always yields 0 and this always returns "794557";
        // the list is built twice, but both builds match, so the index stays in range.
        return getFirstPartnerIds().get(new Random().nextInt(getFirstPartnerIds().size()));
    }

    public static String pickPartnerId() {
        // nextInt(8) yields 0 to 7, giving each of the eight IDs a one-in-eight chance.
        return getPartnerIds().get(new Random().nextInt(getPartnerIds().size()));
    }

    public static String getCorePartnerId() {
        return "708247";
    }

    public static String pickFallbackPartnerId() {
        // With three entries, nextInt(3) gives 0, 1 or 2, one third each.
        return getFallbackPartnerIds().get(new Random().nextInt(getFallbackPartnerIds().size()));
    }

    public static String getDefaultPartnerId() {
        return "45101";
    }

}
