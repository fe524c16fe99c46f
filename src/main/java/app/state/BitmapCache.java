/*
 * Decodes drawable resources into bitmaps and keeps them in a static map keyed by resource id,
 * decoding again when an entry is missing or recycled.
 */
package app.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {

	private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	public static Bitmap loadBitmap(Context context, int id) {
		Bitmap bmp = bitmapCache.get(id);
		if (bmp == null || bmp.isRecycled()) {
			bmp = BitmapFactory.decodeResource(context.getResources(), id);
			// Retry once if decoding failed
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(context.getResources(), id);
			}
			// A null result from two failed decodes is stored too, so the next call sees null and
			// tries decoding again.
			bitmapCache.put(id, bmp);
		}
		return bmp;
	}
}
