// Stand-in for the chart library's obfuscated touch-status listener (a: touch down, b: touch up).
package app.chart.gesture;

public interface h_2 extends TouchStatusListener {
    void a();

    void b();

    @Override
    default void onTouchDown() {
        a();
    }

    @Override
    default void onTouchUp() {
        b();
    }
}
