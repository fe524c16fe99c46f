// Stand-in for myTarget's native banner: the texts of a loaded ad; the stand-in ads never deliver one.
package com.my.target.nativeads.banners;

public abstract class NativeBanner {
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCtaText();
}
