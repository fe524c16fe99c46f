// Stand-in for the chart library's obfuscated scroll listener: scroll direction and releases at the data's ends.
package t2;

import app.chart.gesture.ChartScrollListener;

public interface c_2 extends ChartScrollListener {
    /** The view now lies before the chart's scroll-to value. */
    void a();

    /** Released at the left end of the data. */
    void b();

    /** Released at the right end of the data. */
    void c();

    /** The view now lies past the chart's scroll-to value. */
    void d();

    @Override
    default void onLeftBoundReleased() {
        b();
    }

    @Override
    default void onRightBoundReleased() {
        c();
    }

    @Override
    default void onScrollLeft() {
        d();
    }

    @Override
    default void onScrollRight() {
        a();
    }
}
