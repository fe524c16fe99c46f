/*
 * Callbacks for releasing the chart at an edge and for the scroll direction.
 */
package app.chart.gesture;

/**
 * 图表滚动到边界后松手，以及滚动方向的回调
 * 
 */
public interface ChartScrollListener {
    public void onLeftBoundReleased();
    
    public void onRightBoundReleased();

    public void onScrollLeft();
    
    public void onScrollRight();
}
