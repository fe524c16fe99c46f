package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The intercourse report's data: the recent dates and the forum post with its two images.
 */
public class IntercourseData {
    public ArrayList<Long> dates;
    public BBSItem bbsItem;
    public Bitmap hotImage;
    public Bitmap newsImage;
    public int total;
    public int count;
    public int position;
    public int width;

    public void release() {
        if (hotImage != null && !hotImage.isRecycled()) {
            hotImage.recycle();
        }
        if (newsImage != null && !newsImage.isRecycled()) {
            newsImage.recycle();
        }
        hotImage = null;
        newsImage = null;
    }
}
