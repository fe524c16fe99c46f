/*
 * Video adapter whose name joins a fixed prefix and the formatted slot id.
 */
package vk;

import mediation.VideoAdapter;

public class VkVideoAdapter extends VideoAdapter {

    String slotId;


    boolean isLoaded = false;

    @Override
    public String getName() {
        return "VKVideo" + "@" + formatId(slotId);
    }

}
