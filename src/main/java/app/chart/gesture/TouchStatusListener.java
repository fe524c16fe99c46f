package app.chart.gesture;

/**
 * 触摸状态回调
 * 
 */
public interface TouchStatusListener {
    /**
     * <p>Description:按下时</p> void
     */
    public void onTouchDown();
    /**
     * 
     * <p>Description:抬起或取消时</p>
     *  void
     */
    public void onTouchUp();
}
