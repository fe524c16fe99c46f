// Stand-in for the simonvt NumberPicker: the framework NumberPicker, with value-change listeners typed on this class and per-value text colours.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class NumberPicker extends android.widget.NumberPicker {
    private final Map<Integer, Integer> colorIndices = new HashMap<>();
    private final int defaultTextColor;
    private OnValueChangeListener valueChangeListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextColor = getTextColor();
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                applyTextColor();
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChange(NumberPicker.this, oldVal, newVal);
                }
            }
        });
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    /**
     * Text colours by value index. The framework wheel paints all values in one colour, so the
     * colour of the selected value is used for the wheel, and the default colour for others.
     */
    public void setColorIndices(Map<Integer, Integer> colors) {
        colorIndices.clear();
        colorIndices.putAll(colors);
        applyTextColor();
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        applyTextColor();
    }

    private void applyTextColor() {
        Integer color = colorIndices.get(getValue());
        setTextColor(color != null ? color : defaultTextColor);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
