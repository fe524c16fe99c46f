// Stand-in for the chart library's base of chart components (axes, legend): on/off and text style.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize = 10f;
    protected Typeface typeface;

    public boolean isEnabled() {
        return enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(int textColor) {
        this.textColor = textColor;
    }

    public void i(float textSize) {
        this.textSize = textSize;
    }

    public void j(Typeface typeface) {
        this.typeface = typeface;
    }
}
