/*
 * A single callback with no arguments, for limit line updates.
 */
package app.chart.gesture;

/**
 * limitLine 回调
 * 
 */
public interface LimitLineCallback {
    public void onUpdate();
}
