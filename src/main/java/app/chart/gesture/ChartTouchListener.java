/*
 * Turns raw touch events on a bar or line chart into drags, pinch zooms, tap highlights and a
 * decaying fling that ends by easing a nearby entry to the content centre. onTouch is the entry
 * point. It feeds a VelocityTracker, passes events to a GestureDetector only while no drag or zoom
 * is active, and moves through the touchMode states NONE, DRAG, ZOOM, ZOOM_Y, ZOOM_XY and X_DRAG.
 * Drag and zoom always rebuild the shared matrix from savedMatrix, which is captured at each down,
 * so every move applies the full offset or scale since that down. On release, a fast drag sets
 * flingOffset and dragVelocity, and computeFling must then be called once per frame to advance the
 * fling or snap until both velocities reach zero.
 */
package app.chart.gesture;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis.AxisDependency;

import java.util.List;

import data.ChartData;
import data.ChartEntry;
import data.DataSet;
import data.HighlightDataSet;

import utils.ChartUtils;
import utils.Highlight;
import utils.ViewPortHandler;

/**
 * 
 * @Description charting的touch事件
 */
public class ChartTouchListener<T extends BarLineChartBase<? extends ChartData<? extends HighlightDataSet<? extends ChartEntry>>>> extends SimpleOnGestureListener implements OnTouchListener {
    /**
     * Remaining pixel gap the snap animation still has to close, signed as points[0] minus the
     * content centre's x; zero means no snap is running. computeFling removes a tenth of it per
     * frame and clears it once it drops below 1.
     */
    private float           stickXLength       = 0f;
    /** 手指滑动最新Matrix */
    private Matrix          matrix             = new Matrix();

    /** 上一次的Matrix */
    private Matrix          savedMatrix        = new Matrix();

    // 初始按下时保存的点
    private PointF          startPoint         = new PointF();

    // 初始按下时手指的中点
    private PointF          midPoint           = new PointF();
    /** 触摸的模式 */
    private int             touchMode          = NONE;

    // none
    private static final int NONE         = 0;

    // 拖动
    private static final int DRAG         = 1;

    // 缩放：X轴
    private static final int ZOOM         = 2;

    // 缩放：Y轴
    private static final int ZOOM_Y       = 3;

    // 缩放：X轴和Y轴
    private static final int ZOOM_XY      = 4;

    // 非最后一个手指抬起后
    private static final int X_DRAG       = 5;
    /**  两指间的 X方向的长度 */
    private float           xDistance          = 1f;
    /**  两指间的 Y方向的长度 */
    private float           yDistance          = 1f;
    /**  两点间的距离 */
    private float           totalDistance      = 1f;
    /** 滑动开始时间 */
    private long            animationStartTime = 0l;

    /** 正在动画的一点 */
    private PointF          flingOffset        = new PointF();
    /** 拖动速度 */
    private PointF          dragVelocity       = new PointF();
    /** 是否 点点效果 */
    private boolean         highlightPerTap    = false;
    /** 是否滑动到最左边 */
    private boolean         reachLeft          = false;
    /** 是否滑动到最右边 */
    private boolean         reachRight         = false;

    /** 手势滑动器 */
    private GestureDetector gestureDetector;
    /** 速度追踪 */
    private VelocityTracker velocityTracker;

    /** 最新的高亮 */
    private Highlight       lastHighlight;

    /** 手指滑动 点击的的最新的 dataSet */
    private DataSet<?>   dataSet;

    /** 相关联的chart */
    private T               chart;

    /**
     * 构造器
     * 
     * @param chart
     * @param touchMatrix
     */
    public ChartTouchListener(T chart, Matrix touchMatrix){
        this.chart = chart;
        // The caller's touchMatrix replaces the default Matrix, so every translate and scale here
        // writes into the matrix the caller passed in, until a later assignment from I(...) in
        // onTouch or computeFling replaces this reference.
        this.matrix = touchMatrix;
        // The detector reports to this object's SimpleOnGestureListener overrides, but only for
        // events that onTouch forwards, which happens only while touchMode is NONE.
        gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    /**
     * Tests a touch against each limit line of the left axis. The line's g() value goes into slot
     * 1 of a two-slot array and h() is applied to it. A touch at or right of the content rect's
     * left edge, whose y lies less than 8 from the resulting slot 1, calls a() on the line's j()
     * object when that object is not null.
     */
    private void checkLimitLineHits(float x, float y) {
        final List<LimitLine> yHighLimitLines = chart.getAxisLeft().r();

        // One array is reused for every line; slot 0 is never written and stays 0, and only slot 1
        // is read back.
        final float[] limitPoints = new float[2];
        for (LimitLine limitLine : yHighLimitLines) {
            limitPoints[1] = limitLine.g();
            chart.a(AxisDependency.LEFT).valuesToPixels(limitPoints);
            // 在左边
            if (0 >= Float.compare(chart.getContentRect().left, x)) {
                // 在直线上
                if (0 > Float.compare(Math.abs(limitPoints[1] - y), 8.0f)) {
                    // Lines without a j() object are skipped, and several lines near the same y
                    // can each fire on one touch.
                    if (null != limitLine.j()) {
                        limitLine.j().a();
                    }
                }
            }

        }
    }

    /**
     * 判断手指滑动的方向，根据和两个点的边和另一个边的夹角来计算
     * 
     * @param x start X
     * @param y startY
     * @param x2 currentX
     * @param y2 currentY
     * @return 如果角度小于等于45°，那么就是是一个偏向 X轴滑动
     */
    private boolean isMostlyHorizontal(float x, float y, float x2, float y2) {
        float absX = Math.abs(x - x2);
        float absY = Math.abs(y - y2);
        float sqrt = (float) Math.sqrt((absX * absX) + (absY * absY));
        // asin of the vertical share of the hypotenuse gives the angle from the horizontal. With
        // dx 10 and dy 10 the hypotenuse is 14.14, asin(0.707) is 45° and the result is true; with
        // dx 3 and dy 4 it is about 53.1° and false. A zero-length move would divide 0 by 0 and
        // give NaN, which Float.compare ranks above 45, so false; onTouch only calls this after
        // more than 5 px of movement.
        float rad = (float) Math.asin(absY / sqrt);
        float degree = (float) Math.toDegrees(rad);
        // Exactly 45° counts as horizontal.
        if (0 >= Float.compare(degree, 45.0f)) {
            return true;
        } else {
            return false;
        }
    }

    /** 计算两个点的中间一个点 */
    private static void calcMidPoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1 only, so callers must make sure at least two pointers are
        // present.
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * 
     * <p>
     * Description:平移图表的动作
     * </p>
     * 
     * @param event
     */
    private void translate(MotionEvent event) {
        // 设置最新的矩阵
        matrix.set(savedMatrix);
        chart.getOnChartGestureListener();
        // The offset is measured from startPoint, and matrix was reset to savedMatrix just above,
        // so the translation is the total movement since the last saveTouchState rather than a
        // per-event delta; calling again with the same event gives the same matrix.
        float translateX = event.getX() - startPoint.x;
        float translateY = event.getY() - startPoint.y;
        // One axis is flipped only when H() is true, a data set was found at the last
        // saveTouchState, and z(dataSet.c()).P() is true: x for a HorizontalBarChart, y for any
        // other chart.
        if (chart.H()) {
            if (dataSet != null) {
                if (chart.z(dataSet.c()).P()) {
                    if (chart instanceof HorizontalBarChart) {
                        translateX = -(event.getX() - startPoint.x);
                        translateY = event.getY() - startPoint.y;
                    } else {
                        translateX = event.getX() - startPoint.x;
                        translateY = -(event.getY() - startPoint.y);
                    }
                }
            }
        }
        // 移动
        matrix.postTranslate(translateX, translateY);
    }

    /**
     * 
     * <p>
     * Description:依据手指点击的位置设定突出高亮
     * </p>
     * 
     * @param event
     */
    private void handleHighlightTap(MotionEvent event) {
        // 获取高亮
        Highlight high = chart.B(event.getX(), event.getY());

        // Tapping the same highlight again, where a(lastHighlight) is true, or tapping where B()
        // finds nothing, clears the highlight with p(null), so repeated taps on one point toggle
        // it on and off.
        if (high != null && !high.a(lastHighlight)) {
            lastHighlight = high;
            chart.p(high);

        } else {
            chart.p(null);
            lastHighlight = null;
        }

        ChartEntry closestEntry = null;
        // i(high) is only asked when a highlight exists, data is present and getData().g() is
        // above 0.
        if (high != null && chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            closestEntry = chart.getData().i(high);
        }

        // The limit-line test runs when no entry backs the tap, or when the entry's x differs from
        // high.d(); a tap whose entry x matches high.d() never reaches the limit lines.
        if (closestEntry == null || (high == null || closestEntry.getX() != high.d())) {
            checkLimitLineHits(event.getX(), event.getY());
        }

    }
    private void handleHighlightMove(MotionEvent event) {
        // 获取高亮
        Highlight high = chart.B(event.getX(), event.getY());

        // Unlike the tap path, this never clears: a move that finds nothing keeps the previous
        // highlight, and a repeat of the same highlight is skipped so p() is not called on every
        // move event.
        if (high != null && !high.a(lastHighlight)) {
            lastHighlight = high;
            chart.p(high);

        }

    }
    /** 两手指缩放的处理 */
    private void handlePinchZoom(MotionEvent event) {
        // With fewer than two pointers getX(1) would fail, so single-finger moves in a zoom mode
        // are ignored.
        if (event.getPointerCount() < 2) {
            return;
        }
        chart.getOnChartGestureListener();
        // 两指 距离
        float currentTotalDistance = getPointerDistance(event);
        // Pinches with the fingers 10 px or closer are ignored, which also keeps the ratios below
        // from dividing a tiny current distance.
        if (currentTotalDistance > 10f) {
            // 缩放区域 点
            PointF zoomPointF = getTouchValuePoint(midPoint.x, midPoint.y);

            if (touchMode == ZOOM_XY) {
                float scaleX = 1.0f;
                float scaleY = 1.0f;
                // 获取缩放倍数
                float zoomScale = currentTotalDistance / totalDistance;
                // Each axis takes the ratio only when O() or P() respectively returns true;
                // otherwise it stays at 1.
                if (chart.O()) {// xy或x方向缩放
                    scaleX = zoomScale;
                }
                if (chart.P()) { // xy或y方向縮放
                    scaleY = zoomScale;
                }

                matrix.set(savedMatrix);
                matrix.postScale(scaleX, scaleY, zoomPointF.x, zoomPointF.y);
            } else if (touchMode == ZOOM) {
                // In single-axis modes a false O() or P() returns before the matrix is touched, so
                // the previous event's result stays in place.
                if (!chart.O()) {
                    return;
                }
                // 获取X方向上的倍数
                float zoomScale = getXDistance(event) / xDistance;
                matrix.set(savedMatrix);
                matrix.postScale(zoomScale, 1f, zoomPointF.x, zoomPointF.y);

            } else if (touchMode == ZOOM_Y) {
                if (!chart.P()) {
                    return;
                }
                // 获取Y方向上的倍数
                float scaleY = getYDistance(event) / yDistance;
                matrix.set(savedMatrix);
                matrix.postScale(1f, scaleY, zoomPointF.x, zoomPointF.y);

            }
        }

    }

    /**
     * 
     * <p>
     * Description:保存当前状态，主要是 matrix,init point ,binded dataSet
     * </p>
     * 
     * @param event
     */
    private void saveTouchState(MotionEvent event) {
        // 保存矩阵
        savedMatrix.set(matrix);
        // 保存开始触摸的点
        startPoint.set(event.getX(), event.getY());

        // 获取最新的DataSet
        dataSet = chart.A(event.getX(), event.getY());
    }

    /** 两指间的距离 */
    private static float getPointerDistance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; fingers 30 px apart in x and 40 in y
        // give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 高亮闪烁动画 */
    @SuppressLint("NewApi")
    private void startHighlightAnimation() {
        // Animates 0 to 2 over 1000 ms with a linear interpolator. The integer evaluator
        // truncates, so the value is 0 for the first half, 1 for the second half and 2 at the end.
        ValueAnimator anim = ValueAnimator.ofInt(0, 2);
        anim.setDuration(1000);
        anim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                android.util.Log.i("TEXIAO", "onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                android.util.Log.i("TEXIAO", "onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                android.util.Log.i("TEXIAO", "onAnimationEnd");
                // The last update switched highlighting on at value 2, and the end callback
                // switches it off again on the data set from getData().f(0), so the visible
                // sequence is on, off, on, off.
                if (null != chart && null != chart.getData()) {
                    ((HighlightDataSet)chart.getData().getDataSetByIndex(0)).setHighlightEnabled(false);
                    chart.invalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                android.util.Log.i("TEXIAO", "onAnimationCancel");
                // Cancel only redraws and leaves the highlight flag in whatever state the last
                // update set.
                if (null != chart && null != chart.getData()) {
                    chart.invalidate();
                }
            }
        });
        anim.addUpdateListener(new AnimatorUpdateListener() {
            // Starts at -1 so the first update, with value 0, always counts as a change.
            int lastValue = -1;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (null != chart && null != chart.getData()) {
                    // Work happens only when the integer value changes, so the flag and invalidate
                    // run about three times rather than on every frame.
                    if (lastValue != Integer.parseInt(animation.getAnimatedValue().toString())) {
                        lastValue = Integer.parseInt(animation.getAnimatedValue().toString());

                        // Even values switch highlighting on and odd values switch it off.
                        if (lastValue % 2 == 0) {
                            ((HighlightDataSet)chart.getData().getDataSetByIndex(0)).setHighlightEnabled(true);
                        } else {
                            ((HighlightDataSet)chart.getData().getDataSetByIndex(0)).setHighlightEnabled(false);
                        }
                        chart.invalidate();
                    }
                    android.util.Log.i("TEXIAO", animation.getAnimatedValue().toString());

                }

            }
        });
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /** 逐帧计算惯性滑动和对齐到数据点的移动 */
    @TargetApi(11)
    public void computeFling() {

        // Zero velocity on both axes means no fling or snap is active. resetVelocity and the last
        // snap step create this state, and ACTION_DOWN uses it to stop a running fling.
        if (dragVelocity.x == 0f && dragVelocity.y == 0f) {
            return;
        }
        final long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Velocity decays by the friction coefficient once per call, so the decay rate depends on
        // how often this is called: 2000 px/s with a coefficient of 0.9 becomes 1800.
        dragVelocity.x *= chart.getDragDecelerationFrictionCoef();
        dragVelocity.y *= chart.getDragDecelerationFrictionCoef();
        // Elapsed seconds since the previous call; 1800 px/s over a 16 ms frame moves the offset
        // by 28.8 px.
        final float timeInterval = (float) (currentTime - animationStartTime) / 1000.0f;

        float distanceX = dragVelocity.x * timeInterval;
        float distanceY = dragVelocity.y * timeInterval;
        // Snap phase: a tenth of the remaining gap is taken from the offset and from stickXLength
        // each frame. Both velocities are pinned at 1000 so the speed check below keeps requesting
        // redraws. A gap of 50 shrinks to 45, 40.5 and so on, and falls below 1 after 38 frames.
        if (stickXLength != 0 && Math.abs(stickXLength) >= 1) {
            dragVelocity.x = 1000f;
            dragVelocity.y = 1000f;
            flingOffset.x -= stickXLength / 10;
            stickXLength -= stickXLength / 10;
            Log.v("CCC", "111111111111,mStickXPointLength=" + stickXLength);
        } else if (Math.abs(stickXLength) < 1 && Math.abs(stickXLength) > 0) {
            flingOffset.x -= stickXLength;
            stickXLength = 0;
            dragVelocity.x = 0f;
            dragVelocity.y = 0f;
            Log.v("CCC", "22222222222222222,mStickXPointLength=" + stickXLength);
        } else {
            Log.v("CCC", "3333333333333,mStickXPointLength=" + stickXLength);
            flingOffset.x += distanceX;
            flingOffset.y += distanceY;
        }

        // A synthetic ACTION_MOVE at flingOffset lets translate treat the fling as a continuation
        // of the drag from startPoint; the event is recycled right after use.
        MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE, flingOffset.x, flingOffset.y, 0);

        translate(event);
        event.recycle();
        // I(...) is called with false here, while onTouch passes true; the returned matrix
        // replaces the field.
        matrix = chart.getViewPortHandler().I(matrix, chart, false);
        // Storing the time now makes the next call measure only its own frame.
        animationStartTime = currentTime;

        // 判断交互速度是否足够
        if (Math.abs(dragVelocity.x) >= 10 || Math.abs(dragVelocity.y) >= 10) {
            // 若是速度足够，那么刷新整个表格
            ChartUtils.invalidateChart(chart);
        } else {// fling 停止的时候
            Log.v("CCC", "4444444,mStickXPointLength == 0" + (stickXLength == 0));
            // The settle search runs only when no snap is pending; the final snap step arrives
            // here with 0 and therefore checks again.
            if (stickXLength == 0) {
                // Uses the entry that E() returns for the content centre, passes its x and y
                // through h(), and takes the resulting x minus the centre's x as the signed gap to
                // close.
                PointF contentCenter = chart.getViewPortHandler().getContentCenter();

                ChartEntry e = chart.E(contentCenter.x, contentCenter.y);
                if (null != e) {
                    float[] points = new float[2];
                    points[0] = e.getX();
                    points[1] = e.getY();
                    chart.a(AxisDependency.LEFT).valuesToPixels(points);
                    float stickXPointLength = points[0] - contentCenter.x;
                    Log.v("ANIM", "stickXPointLength = " + stickXPointLength);
                    Log.v("ANIM", "Entry = " + e.getX() + ",y = " + e.getY());
                    Log.v("ANIM", "contentCenter.x = " + contentCenter.x + ",y = " + contentCenter.y + "pts.x = " + points[0] + ",y = " + points[1]);
                    // Gaps under 0.01 count as already centred, which leads to the highlight blink
                    // instead of another snap.
                    if (Math.abs(stickXPointLength) < 0.01f) {
                        stickXPointLength = 0;
                    }
                    // bOk becomes true only when the data set from A() at the centre gives an
                    // index other than -1 from i(e); a zero gap runs neither branch and leaves bOk
                    // false.
                    boolean bOk = false;
                    if (stickXPointLength < 0) {
                        DataSet lineDataSet = (DataSet) chart.A(contentCenter.x, contentCenter.y);
                        int index = lineDataSet.getEntryIndex(e);
                        if (index != -1) {
                            ChartEntry ne = null;
                            if (index < lineDataSet.getEntryCount() - 1) {
                                ne = (ChartEntry) lineDataSet.t().get(index + 1);
                            } else {
                                ne = (ChartEntry) lineDataSet.t().get(index);
                            }
                            bOk = true;
                        } else {
                            bOk = false;
                        }
                    } else if (stickXPointLength > 0) {
                        DataSet lineDataSet = (DataSet) chart.A(contentCenter.x, contentCenter.y);
                        int index = lineDataSet.getEntryIndex(e);
                        if (index != -1) {
                            ChartEntry ne = null;

                            if (index > 0) {
                                ne = (ChartEntry) lineDataSet.t().get(index - 1);
                            } else {
                                ne = (ChartEntry) lineDataSet.t().get(index);
                            }
                            bOk = true;
                        } else {
                            bOk = false;
                        }
                    }
                    // A snap starts only for a gap that is nonzero, smaller than half of
                    // getViewPortHandler().g(), and confirmed by bOk. It restarts the clock, pins
                    // velocity at 1000 so the next calls run the snap phase, and returns before
                    // resetVelocity. Any other gap, including one that is too large, plays the
                    // highlight blink instead.
                    if (Math.abs(stickXPointLength) > 0 && Math.abs(stickXPointLength) < chart.getViewPortHandler().g() / 2f && bOk) {
                        stickXLength = stickXPointLength;
                        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
                        dragVelocity = new PointF(1000f, 1000f);
                        ChartUtils.invalidateChart(chart);
                        return;
                    } else {
                        Log.v("TEXIAO", "GAIJIATEXIAOLE");
                        startHighlightAnimation();

                    }
                }

            }
            // Reached when the fling or snap ends without starting a new snap, so later calls
            // return at the zero-velocity check.
            resetVelocity();
            PointF contentCenter = chart.getViewPortHandler().getContentCenter();
            // A value of -1 turns off the direction report. Otherwise the scroll-to value is
            // passed through h() with y 0 and its x is compared with the content centre: a
            // negative difference reports onScrollLeft, and zero or positive reports
            // onScrollRight.
            if (chart.getScrollToValue() != -1) {
                float[] points = new float[2];
                points[0] = (float) chart.getScrollToValue();
                points[1] = 0;
                chart.a(AxisDependency.LEFT).valuesToPixels(points);
                float stickXPointLength = points[0] - contentCenter.x;
                Log.v("TAGTAG2", "stickXPointLength = " + stickXPointLength);
                if (0 > Float.compare(stickXPointLength, 0f)) {
                    ChartScrollListener onChartScrollListener = chart.getOnChartScrollListener();
                    if (null != onChartScrollListener) {
                        onChartScrollListener.onScrollLeft();
                    }
                } else {
                    ChartScrollListener onChartScrollListener = chart.getOnChartScrollListener();
                    if (null != onChartScrollListener) {
                        onChartScrollListener.onScrollRight();
                    }
                }
            }

        }
    }
    /**
     * 
     * <p>
     * Description:获取一个 选择的 point的原始的位置
     * </p>
     * 
     * @param fixX
     * @param fixY
     * @return
     */
    public PointF getTouchValuePoint(float fixX, float fixY) {

        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        // 获取点击位置的相对坐标

        float x = fixX - viewPortHandler.F();
        float y = 0f;
        // When H() holds, a data set is known and e(dataSet.c()) is true, y is the negated
        // distance from H() rather than from the measured height minus E().
        if (chart.H() && dataSet != null && chart.e(dataSet.c())) {
            y = -(fixY - viewPortHandler.H());
        } else {
            y = -(chart.getMeasuredHeight() - fixY - viewPortHandler.E());
        }
        return new PointF(x, y);
    }
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        chart.getOnChartGestureListener();
        // 是否双击 缩放
        if (chart.J()) {
            // 双击缩放特定倍数,x方向与y方向
            PointF zoomPointF = getTouchValuePoint(event.getX(), event.getY());

            // When J() is true, a double tap calls T with 1.4 on both axes, pivoting on the
            // converted tap point.
            chart.T(1.4f, 1.4f, zoomPointF.x, zoomPointF.y);

            if (chart.t()) {
                Log.i("BarlineChartTouch", "Double-Tap, Zooming In, x: " + zoomPointF.x + ", y: " + zoomPointF.y);
            }
        }
        return super.onDoubleTap(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        chart.getOnChartGestureListener();

        return super.onFling(e1, e2, velocityX, velocityY);
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        chart.getOnChartGestureListener();
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap toggles the highlight and then sets highlightPerTap, which a horizontal move
        // clears again when I() is true.
        handleHighlightTap(event);
        setHighlightPerTap(true);
        return super.onSingleTapUp(event);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is obtained lazily because ACTION_UP and ACTION_CANCEL recycle it and null
        // the field; the next event starts a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // The cancel event is added before the tracker is dropped, and the switch below then
        // resets the mode.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // The gesture detector only sees events while no drag or zoom is active. Taps, double taps
        // and long presses are therefore not reported during a drag or pinch, or after one pinch
        // finger lifts, until the last finger is up.
        if (touchMode == NONE) {

            // gesture实现onsinlgetaup,ondubtap,等
            gestureDetector.onTouchEvent(event);
        }
        // 不允许拖动,且x,y,都是不允许缩放的
        if (!(chart.K() || chart.O() || chart.P())) {
            // With K(), O() and P() all false, the event is consumed with no drag, zoom or edge
            // handling, although the detector above has already seen it.
            return true;
        }

        // 获取触摸事件,并判断
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Zeroing velocity here stops any fling or snap in progress, since computeFling
                // returns at once on zero velocity.
                resetVelocity();
                // 保存当前的状态
                saveTouchState(event);
                if (null != chart.getOnTouchStatusChangeListener()) {
                    chart.getOnTouchStatusChangeListener().onTouchDown();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 至少两个手指时才开始缩放
                if (event.getPointerCount() >= 2) {
                    // saveTouchState runs again for the second finger, so the pinch scales
                    // relative to the matrix at this moment and startPoint moves to pointer 0's
                    // position.
                    chart.k();
                    saveTouchState(event);
                    xDistance = getXDistance(event);
                    yDistance = getYDistance(event);
                    totalDistance = getPointerDistance(event);
                    // The mode is chosen only when the fingers are more than 10 px apart;
                    // otherwise touchMode stays as it was. N() true picks ZOOM_XY; otherwise the
                    // wider finger gap picks the axis, so 200 px apart in x and 50 in y gives
                    // ZOOM, and a tie gives ZOOM_Y.
                    if (totalDistance > 10) {

                        if (chart.N()) {
                            touchMode = ZOOM_XY;
                        } else if (xDistance > yDistance) {
                            touchMode = ZOOM;
                        } else {
                            touchMode = ZOOM_Y;

                        }

                    }
                    // 获取中心点

                    calcMidPoint(midPoint, event);

                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (touchMode == NONE) {
                    // 两点间的距离
                    float moveDistance = getDistance(event.getX(), startPoint.x, event.getY(), startPoint.y);
                    // Nothing happens until the finger is more than 5 px from startPoint, and only
                    // a move at 45° or flatter can start a drag; steeper moves leave touchMode at
                    // NONE.
                    if (moveDistance > 5) {
                        // 偏向X轴滑动时
                        if (isMostlyHorizontal(event.getX(), event.getY(), startPoint.x, startPoint.y)) {
                            // 设置highlight不可用
                            if (chart.I()) {
                                chart.p(null);
                                setHighlightPerTap(false);
                            }

                            // When G() is true, a drag starts only if L() is false and K() is
                            // true. Otherwise, with M() true, the move updates the highlight
                            // instead and touchMode stays NONE, so each later move repeats this
                            // check. When G() is false, K() alone decides.
                            if (chart.G()) {

                                if (!chart.L() && chart.K()) {
                                    touchMode = DRAG;
                                } else {

                                    if (chart.M()) {
                                        handleHighlightMove(event);
                                    }
                                }

                            } else if (chart.K()) {
                                touchMode = DRAG;
                            }
                        }
                    }
                }
                // 拖动的 模式
                else if (touchMode == DRAG) {
                    // 更改OffSet

                    chart.k();
                    translate(event);
                    // The first move for which B(...) is true sets reachLeft and clears
                    // reachRight, and C(...) does the reverse. A flag stays set until the opposite
                    // check fires or ACTION_UP or ACTION_CANCEL clears it, and while set it blocks the fling and
                    // the matrix pass after the switch.
                    if (chart.getViewPortHandler().B(matrix, chart.getViewPortHandler().k()) && !reachLeft) {
                        Log.v("SCROLL", "reach left");
                        reachLeft = true;
                        reachRight = false;
                    } else if (chart.getViewPortHandler().C(matrix, chart.getViewPortHandler().k()) && !reachRight) {
                        Log.v("SCROLL", "reach right");
                        reachLeft = false;
                        reachRight = true;
                    }
                }
                // 缩放的 模式
                else if (touchMode == ZOOM || touchMode == ZOOM_Y || touchMode == ZOOM_XY) {
                    chart.k();

                    // 缩放移动
                    if (chart.O() || chart.P()) {
                        handlePinchZoom(event);
                    }

                }

                break;
            }
            case MotionEvent.ACTION_UP:
                if (null != chart.getOnTouchStatusChangeListener()) {
                    chart.getOnTouchStatusChangeListener().onTouchUp();
                }
                final VelocityTracker velocityTracker = this.velocityTracker;
                final int pointerId = event.getPointerId(0);
                // Velocity is in pixels per second, capped at ChartUtils.getMaxVelocity(), and
                // read for the first pointer.
                velocityTracker.computeCurrentVelocity(1000, ChartUtils.getMaxVelocity());
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);
                // A release faster than the minimum on either axis starts a fling only from DRAG,
                // with s() true and no edge reached; a fast release in any other case starts
                // nothing.
                if ((Math.abs(velocityX) > ChartUtils.getMinVelocity() || Math.abs(velocityY) > ChartUtils.getMinVelocity())) {
                    if (touchMode == DRAG && chart.s() && !reachRight && !reachLeft) {
                        resetVelocity();
                        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
                        // The fling offset begins at the release point, so translate in
                        // computeFling continues from the drag's total offset from startPoint.
                        flingOffset = new PointF(event.getX(), event.getY());
                        dragVelocity = new PointF(velocityX, velocityY);

                        // Clearing stickXLength makes computeFling run plain fling frames first.
                        stickXLength = 0;

                        ChartUtils.invalidateChart(chart);

                    }

                } else if (touchMode == DRAG && chart.s() && !reachRight && !reachLeft) {
                    // A slow release from a drag skips the fling and goes straight to the same
                    // snap check computeFling uses, starting a snap when the centre entry lies
                    // within half of g() of the centre.
                    PointF contentCenter = chart.getViewPortHandler().getContentCenter();

                    ChartEntry e = chart.E(contentCenter.x, contentCenter.y);
                    if (null != e) {
                        float[] points = new float[2];
                        points[0] = e.getX();
                        points[1] = e.getY();
                        chart.a(AxisDependency.LEFT).valuesToPixels(points);
                        float stickXPointLength = points[0] - contentCenter.x;
                        Log.v("ANIM2", "stickXPointLength = " + stickXPointLength);
                        Log.v("ANIM2", "Entry = " + e.getX() + ",y = " + e.getY());
                        Log.v("ANIM2", "contentCenter.x = " + contentCenter.x + ",y = " + contentCenter.y + "pts.x = " + points[0] + ",y = " + points[1]);
                        if (Math.abs(stickXPointLength) < 0.01f) {
                            stickXPointLength = 0;
                        }
                        boolean bOk = false;
                        if (stickXPointLength < 0) {
                            DataSet lineDataSet = (DataSet) chart.A(contentCenter.x, contentCenter.y);
                            int index = lineDataSet.getEntryIndex(e);
                            if (index != -1) {
                                ChartEntry ne = null;
                                if (index < lineDataSet.getEntryCount() - 1) {
                                    ne = (ChartEntry) lineDataSet.t().get(index + 1);
                                } else {
                                    ne = (ChartEntry) lineDataSet.t().get(index);
                                }
                                bOk = true;
                            } else {
                                bOk = false;
                            }
                        } else if (stickXPointLength > 0) {
                            DataSet lineDataSet = (DataSet) chart.A(contentCenter.x, contentCenter.y);
                            int index = lineDataSet.getEntryIndex(e);
                            if (index != -1) {
                                ChartEntry ne = null;
                                if (index > 0) {
                                    ne = (ChartEntry) lineDataSet.t().get(index - 1);
                                } else {
                                    ne = (ChartEntry) lineDataSet.t().get(index);
                                }
                                bOk = true;
                            } else {
                                bOk = false;
                            }
                        }
                        if (Math.abs(stickXPointLength) > 0 && Math.abs(stickXPointLength) < chart.getViewPortHandler().g() / 2f && bOk) {
                            stickXLength = stickXPointLength;
                            animationStartTime = AnimationUtils.currentAnimationTimeMillis();
                            flingOffset = new PointF(event.getX(), event.getY());
                            dragVelocity = new PointF(1000f, 1000f);
                            ChartUtils.invalidateChart(chart);
                        }
                    }
                }
                // Every release ends in NONE, so the detector sees the next gesture.
                touchMode = NONE;
                chart.n();
                // The tracker is recycled on every release, and onTouch obtains a new one on the
                // next event.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // Each edge callback fires once per release, and the flag is cleared so the next
                // drag can report the edge again.
                if (reachLeft) {
                    ChartScrollListener onChartScrollListener = chart.getOnChartScrollListener();
                    if (null != onChartScrollListener) {
                        onChartScrollListener.onLeftBoundReleased();
                    }
                    reachLeft = false;
                    Log.v("SCROLL", "clear reach left");
                }
                if (reachRight) {
                    ChartScrollListener onChartScrollListener = chart.getOnChartScrollListener();
                    if (null != onChartScrollListener) {
                        onChartScrollListener.onRightBoundReleased();
                    }
                    reachRight = false;
                    Log.v("SCROLL", "clear reach right");
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != chart.getOnTouchStatusChangeListener()) {
                    chart.getOnTouchStatusChangeListener().onTouchUp();
                }
                // Cancel reports onTouchUp and resets the mode without starting a fling or snap.
                touchMode = NONE;
                reachLeft = false;
                reachRight = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 非最后一个手指抬起
                ChartUtils.handlePointerUp(event, this.velocityTracker);
                // ACTION_MOVE has no handler for X_DRAG, so after one finger of a pinch lifts,
                // moves are ignored and no fling or snap starts until the last finger lifts and
                // the mode returns to NONE.
                touchMode = X_DRAG;
                break;
        }
        // While an edge flag is set, the matrix is not passed through I(...) and stays as the drag
        // left it until release.
        if (!reachRight && !reachLeft) {
            matrix = chart.getViewPortHandler().I(matrix, chart, true);
        }

        return true;
    }
    /**
     * <p>
     * Description:两点之间的距离
     * </p>
     * 
     * @param x x1
     * @param y x2
     * @param x2 y1
     * @param y2 y2
     * @return
     */
    private static float getDistance(float x, float y, float x2, float y2) {
        // Differences are taken between the first and second arguments and between the third and
        // fourth, which matches calls that pass x, startX, y, startY; a move of 3 and 4 gives 5.
        float x3 = x - y;
        float y3 = x2 - y2;
        return (float) Math.sqrt(x3 * x3 + y3 * y3);
    }

    /** 获取X方向上的距离 */
    private static float getXDistance(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        return x;
    }

    /** 获取y方向上的距离 */
    private static float getYDistance(MotionEvent event) {
        float y = Math.abs(event.getY(0) - event.getY(1));
        return y;
    }

    /**
     * 获取当前是否可以 突出显示
     * 
     * @return
     */
    public boolean isHighlightPerTap() {
        return highlightPerTap;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        chart.getOnChartGestureListener();

    }

    /**
     * 设置是否可以 突出显示
     * 
     * @param highlightPerTap the highlightPerTap to set
     */
    public void setHighlightPerTap(boolean highlightPerTap) {
        this.highlightPerTap = highlightPerTap;
    }

    // 重置拖动速度
    public void resetVelocity() {
        // Assigns a fresh zero PointF; zero on both axes is what computeFling treats as idle.
        dragVelocity = new PointF(0, 0);
    }

}
