// Stand-in for myTarget's icon view: a plain image view.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.ImageView;

public class IconAdView extends ImageView {
    public IconAdView(Context context) {
        super(context);
    }
}
