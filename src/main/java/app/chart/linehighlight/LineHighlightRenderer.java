/*
 * Renders line data sets and draws two kinds of highlight over them: highlights for given indices,
 * and a highlight that follows the point of the line under the vertical center of the content
 * area. drawData passes each visible set to drawDataSet, which draws either a cubic path or linear
 * segments. The linear segments use per-set LineBuffer arrays and the circles drawn in drawExtras
 * use CircleBuffer arrays, and initBuffers must size both first. Values are mapped from chart
 * units to pixels through the set's TransformerModel, scaled by the animator's X and Y phases and
 * limited to the inherited minX..maxX range. drawCenterHighlight finds where the center line
 * crosses each set's segments and draws a marker, value text and x labels there, handing
 * single-entry sets to drawHighlighted. All label drawing reuses shared Paint objects, so each
 * step sets their style, size and color again.
 */
package app.chart.linehighlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;

import java.lang.reflect.InvocationTargetException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import animation.ChartAnimator;
import buffer.CircleBuffer;
import buffer.LineBuffer;
import data.ChartEntry;
import data.CombinedChartData;
import data.LineChartDataSet;
import data.LineDataModel;
import interfaces.ChartView;
import utils.ChartUtils;
import utils.Highlight;
import utils.TextBounds;
import utils.TransformerModel;
import utils.ViewPortHandler;

/**
 * Keeps paths, buffers and paints as fields that are reused from call to call; also relies on the
 * inherited animator, viewPortHandler, renderPaint, highlightPaint, valuePaint and the minX/maxX
 * range.
 */
public class LineHighlightRenderer extends ChartRenderer {
	/**
	 * paths for development of the line
	 */
	protected Path linePath = new Path();
	/**
	 * Receives a copy of the cubic line path while it is still in chart values, so the fill
	 * outline can be closed in values and transformed separately.
	 */
	protected Path fillPath = new Path();
	/**
	 * buffer object used for line rendering
	 */
	protected LineBuffer[] lineBuffers;
	/**
	 * buffer object used for circle rendering
	 */
	protected CircleBuffer[] circleBuffers;
	/**
	 * canvas for drawing into a bitmap
	 */
	protected Canvas bitmapCanvas;
	/**
	 * the bitmap behind bitmapCanvas, made again only when the canvas size changes
	 */
	protected Bitmap drawBitmap;
	/**
	 * Supplies data, axis limits, transformers and the fill formatter; several highlight branches
	 * also cast it to CombinedChart, so those branches require that type.
	 */
	protected ChartView chart;
	/**
	 * the paint for the inner circle of the value indicators
	 */
	protected Paint circleInnerPaint;
	/**
	 * the paint for the center highlight line and its labels
	 */
	private Paint highlightLinePaint;
	/**
	 * Fixed color used for markers, highlight lines and label boxes; the highlight code sets it on
	 * the shared paints again before each use.
	 */
	private int highlightColor = Color.parseColor("#E76972");

	/**
	 * Builds the two paints owned here; the white of circleInnerPaint is only a default, because
	 * drawDataCircles sets it to each set's hole color.
	 */
	public LineHighlightRenderer(ChartView chart,
			ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(animator, viewPortHandler);
		this.chart = chart;

		circleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleInnerPaint.setStyle(Paint.Style.FILL);
		circleInnerPaint.setColor(Color.WHITE);

		highlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightLinePaint.setStyle(Paint.Style.STROKE);
		highlightLinePaint.setStrokeWidth(2f);
		highlightLinePaint.setColor(Color.rgb(255, 187, 115));
	}

	@Override
	public void release() {

	}

	@Override
	public void drawExtras(Canvas c) {
		// Data point circles are drawn in this pass, separately from the line strokes drawn by
		// drawData.
		drawDataCircles(c);
	}

	/**
	 * Synchronized on the renderer, so two threads cannot interleave use of the shared paths,
	 * buffers and paint here; hidden sets are skipped.
	 */
	@Override
	public synchronized void drawData(Canvas c) {
		final List<LineChartDataSet> dataSets = chart.getLineData()
				.getDataSets();
		if (drawBitmap == null || drawBitmap.getWidth() != c.getWidth() || drawBitmap.getHeight() != c.getHeight()) {
			drawBitmap = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(drawBitmap);
		}
		drawBitmap.eraseColor(Color.TRANSPARENT);
		for (LineChartDataSet set : dataSets) {
			if (set.isVisible()) {
				drawDataSet(c, set);
			}
		}
		c.drawBitmap(drawBitmap, 0, 0, null);
	}

	/**
	 * For each highlight, looks up its set by data set index and draws either a crosshair or, when
	 * highlight circles are enabled, a marker with value text and labels.
	 */
	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices, List<String> xlabels) {
		for (int i = 0; i < indices.length; i++) {
			LineChartDataSet set = chart.getLineData().getDataSetByIndex(
					indices[i].getDataSetIndex());
			if (set == null || !set.isHighlightEnabled())
				continue;
			highlightPaint.setColor(set.getHighlightColor());
			int xIndex = indices[i].getXIndex();
			// Keeps the highlight from being drawn ahead of the animation; with an x maximum of 20
			// and phase X 0.5, indices above 10 are skipped.
			if (xIndex > chart.getXChartMax() * animator.getPhaseX()) {
				continue;
			}

			float yVal = set.getYValueAt(xIndex);
			// Only the y value follows the Y phase, so during animation the marker rises with the
			// line.
			float y = yVal * animator.getPhaseY();

			if (!set.isHighlightCircleEnabled()) {
				// Four points in chart values: a vertical line from the y maximum to the y minimum
				// at xIndex, then a horizontal line across the whole x range at y; drawLines reads
				// them as two segments.
				float[] pts = { xIndex, chart.getYChartMax(), xIndex,
						chart.getYChartMin(), chart.getXChartMin(), y,
						chart.getXChartMax(), y };

				TransformerModel trans = chart.getTransformer(set.getAxis());
				trans.valuesToPixels(pts);

				c.drawLines(pts, highlightPaint);
			} else {
				// Ten values as five points: [0,1] the data point, [2,3] its foot at the y
				// minimum, [4,5] the left edge at y, [6,7] the point again and [8,9] the top at
				// the y maximum; only indices 0 to 3 and 9 are read afterwards.
				float[] pts = { xIndex, y, xIndex, chart.getYChartMin(),
						chart.getXChartMin(), y, xIndex, y, xIndex,
						chart.getYChartMax()
				};
				TransformerModel trans = chart
						.getTransformer(set.getAxis());
				trans.valuesToPixels(pts);
				// The top point's y is replaced by the content bottom in pixels, so the vertical
				// line below runs from the content bottom down to the chart bottom.
				pts[9] = viewPortHandler.contentBottom();
				// highlightPaint is shared and keeps whatever state the last set left on it, so
				// every property needed is set here again.
				highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				highlightPaint.setStrokeWidth(ChartUtils.dp(3));
				highlightPaint.setColor(this.highlightColor);
				// Marker circle of 6 dp radius at the data point's pixel position.
				c.drawCircle(pts[0], pts[1], ChartUtils.dp(6),
						highlightPaint);
				highlightPaint.setColor(highlightColor);
				highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				highlightPaint.setStrokeWidth(ChartUtils.dp(2));
				highlightPaint.setColor(highlightColor);

				c.drawLine(pts[0], pts[9], pts[2], viewPortHandler.chartBottom(), highlightPaint);

				// The bottom label box is drawn only when labels are supplied and the label at
				// xIndex is not empty; xIndex must be a valid index into xlabels.
				if (xlabels != null) {
					String str = xlabels.get(xIndex);
					if (!str.equals("")) {
						highlightPaint.setStrokeWidth(0.5f);
						highlightPaint.setTextAlign(Paint.Align.CENTER);
						highlightPaint
								.setTextSize(((CombinedChart) chart)
										.getXAxis().getTextSize());
						highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						highlightPaint
								.setTypeface(((CombinedChart) chart)
										.getXAxis().getTypeface());
						highlightPaint.setColor(highlightColor);
						// The height of "Q" serves as the line height for placing the box above
						// labelBottom.
						float sh = ChartUtils.getTextHeight(
								highlightPaint, "Q");
						TextBounds bounds = ChartUtils.getTextBounds(
								highlightPaint, str);

						// The box spans the label width plus 2 dp on each side, centered on the
						// point's x, and reaches up from labelBottom by the text height plus 16
						// dp.
						c.drawRect(
								pts[0] - bounds.width / 2
										- ChartUtils.dp(2),
								viewPortHandler.labelBottom() - sh
										- ChartUtils.dp(16),
								pts[0] + bounds.width / 2
										+ ChartUtils.dp(2),
								viewPortHandler.labelBottom(),
								highlightPaint);

						highlightPaint.setColor(Color.WHITE);//绘制xvalue text的位置
						// Text baseline sits 9 dp above labelBottom, centered on the point.
						c.drawText(
								str,
								pts[0],
                                viewPortHandler
										.labelBottom()
										- ChartUtils
										.dp(9)
										* 1f, highlightPaint);
					}
				}

				highlightPaint.setStrokeWidth(0.5f);
				highlightPaint.setTextAlign(Paint.Align.LEFT);
				highlightPaint.setTextSize(ChartUtils.dp(18));
				highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				// The unit is appended after formatting, so value 3.456 with unit "kg" gives
				// "3.46kg", and a percent sign in the unit is kept as plain text.
				String text = String.format("%.2f",
						set.getYValueAt(xIndex)) + set.getUnit();
				highlightPaint.setColor(Color.BLACK);
				// The value text starts 9 dp right of the marker and 5 dp below its center.
				c.drawText(text, pts[0] + ChartUtils.dp(9),
						pts[1] + ChartUtils.dp(5), highlightPaint);
				// Any exception here, such as an index out of range or data of another type, is
				// printed, and the month tag below is still drawn.
				try {
					if (chart instanceof CombinedChart) {
						// The x value for xIndex comes from the combined chart data and is drawn
						// in a box that hangs from the content top.
						text = ((CombinedChartData) ((CombinedChart) chart)
								.getData()).getXValues().get(xIndex);

						highlightPaint.setColor(highlightColor);
						highlightPaint.setStrokeWidth(0.5f);
						highlightPaint.setTextAlign(Paint.Align.CENTER);
						highlightPaint.setTextSize(((CombinedChart) chart)
								.getXAxis().getTextSize());
						highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						highlightPaint.setTypeface(((CombinedChart) chart)
								.getXAxis().getTypeface());
						TextBounds bounds = ChartUtils.getTextBounds(
								highlightPaint, text);
						float sh = ChartUtils.getTextHeight(
								highlightPaint, "Q");

						c.drawRect(
								pts[0] - bounds.width / 2
										- ChartUtils.dp(2),
								viewPortHandler.contentTop(),
								pts[0] + bounds.width / 2
										+ ChartUtils.dp(2),
								viewPortHandler.contentTop()
										+ ChartUtils.dp(12) + sh,
								highlightPaint);

						highlightPaint.setColor(Color.WHITE);
						c.drawText(text, pts[0],
								viewPortHandler.contentTop() + sh
										+ ChartUtils.dp(8), highlightPaint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The entry's attached data object may produce a month tag above the content area;
				// drawNoteMonth decides.
				if (set.getEntryForIndex(xIndex) != null) {
					Log.e("~~~~","drawHighlighted");
					Object d = set.getEntryForIndex(xIndex).getData();
					drawNoteMonth(pts[0], d, set.getLocale(),
							highlightPaint, c);
				}
			}
		}
	}

	/**
	 * 画单个点及连接该点的线
	 * 
	 * @param c
	 * @param xlabels
	 */
	@Override
	public void drawCenterHighlight(Canvas c, List<String> xlabels) {
		// Works in pixels: a vertical line through the content center is tested against the
		// segment between each pair of consecutive entries in every enabled set, and where it
		// crosses near a data point a marker, value text and labels are drawn.
		PointF contentCenter = viewPortHandler.getContentCenter();
		float[] lineU = { contentCenter.x, viewPortHandler.contentTop(),
				contentCenter.x, viewPortHandler.contentBottom() };

		final List<LineChartDataSet> dataSets = chart.getLineData()
				.getDataSets();
		if (dataSets == null) {
			return;
		}

		// i counts only the sets that pass the check below, because continue skips its increment.
		int i = 0;
		// Tolerance in pixels for deciding that the crossing sits on a data point rather than
		// between two.
		float offset = ChartUtils.dp(2);

		for (LineChartDataSet set : dataSets) {
			if (set == null || !set.isEnabled()) {
				continue;
			}
			// Holds one segment as x1, y1, x2, y2, first in chart values and, after
			// valuesToPixels, in pixels.
			float valueLine[] = new float[4];
			int j = 0;
			while (j < set.getValues().size()) {

				if (j + 1 >= set.getValues().size()) {
					// last entry has no successor: use a one pixel wide segment
					valueLine[0] = set.getValues().get(j).getXIndex();
					valueLine[1] = set.getValues().get(j).getVal();
					valueLine[2] = set.getValues().get(j).getXIndex();
					valueLine[3] = set.getValues().get(j).getVal();
					chart.getTransformer(set.getAxis()).valuesToPixels(
							valueLine);
					// Without this extra pixel the segment would have zero length, and
					// lineIntersection would see a zero determinant and return null.
					valueLine[2] = valueLine[2] + 1;
				} else {
					valueLine[0] = set.getValues().get(j).getXIndex();
					valueLine[1] = set.getValues().get(j).getVal();
					valueLine[2] = set.getValues().get(j + 1).getXIndex();
					valueLine[3] = set.getValues().get(j + 1).getVal();
					chart.getTransformer(set.getAxis()).valuesToPixels(valueLine);
				}
				Log.v("HH", "lineV[0] = " + valueLine[0] + "contentCenter.x"
						+ contentCenter.x + ",lineV[2] = " + valueLine[2]);
				// Endpoints within 0.01 px of the center are snapped onto it, so the inclusive
				// range test and the equality checks below treat a point under the center as exact
				// despite float error.
				if (Math.abs(valueLine[0] - contentCenter.x) < 0.01f){
					valueLine[0] = contentCenter.x;
				}
				if (Math.abs(contentCenter.x - valueLine[2]) < 0.01f){
					valueLine[2] = contentCenter.x;
				}

				// A set with one entry has no segment to cross, so it is drawn through
				// drawHighlighted at that entry instead.
				if (set.getValues().size() == 1) {

					highlightLinePaint.setColor(this.highlightColor);
					highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					highlightLinePaint.setStrokeWidth(ChartUtils.dp(2));
					highlightLinePaint.setColor(Color.TRANSPARENT);
					c.drawLine(lineU[0], viewPortHandler.chartBottom(),
							lineU[2], lineU[3], highlightLinePaint);
					Highlight highlight = new Highlight(set.getValues().get(0)
							.getXIndex(), chart.getLineData().getIndexOfDataSet(set));
					drawHighlighted(c, new Highlight[] { highlight }, xlabels);
				} else {
					Log.e("~~~~","drawline");
					// Only a segment whose pixel x span contains the center is tested; the ends
					// are inclusive, so a center exactly on a shared vertex matches both
					// neighboring segments.
					if (valueLine[0] <= contentCenter.x
							&& contentCenter.x <= valueLine[2]) {
						Log.v("HH", "valueLineStart = " + valueLine[0]
								+ ",valueLineEnd = " + valueLine[2]);
						Log.v("HH", "lineU x1= " + lineU[0] + ",y1=" + lineU[1] + ",x2=" + lineU[2] + ",y2=" +  lineU[3]);
						Log.v("HH", "LineV x1= " + valueLine[0] + ",y1=" + valueLine[1] + ",x2=" + valueLine[2] + ",y2=" +  valueLine[3]);
						// Both are pixel segments: lineU is the center line from content top to
						// content bottom, and valueLine is the data segment.
						PointF localPoint = lineIntersection(lineU[0], lineU[1], lineU[2], lineU[3],
								valueLine[0], valueLine[1], valueLine[2], valueLine[3]);
						if (localPoint != null) {
							Log.v("HH","localPoint.x = " + localPoint.x + ",localPoint.y = "
									+ localPoint.y);
							// Same five-point layout as in drawHighlighted: the crossing, the
							// content top, the right edge at the crossing's height, the crossing
							// again and the content bottom.
							float linePoint[] = new float[10];
							linePoint[0] = localPoint.x;
							linePoint[1] = localPoint.y;
							linePoint[2] = localPoint.x;
							linePoint[3] = viewPortHandler.contentTop();
							linePoint[4] = viewPortHandler.contentRight();
							linePoint[5] = localPoint.y;
							linePoint[6] = localPoint.x;
							linePoint[7] = localPoint.y;
							linePoint[8] = localPoint.x;
							linePoint[9] = viewPortHandler.contentBottom();
							// True when the crossing lies within offset pixels of either segment
							// end in x; for a segment from x 100 to 160 and an offset of 4,
							// crossings from 100 to 104 or from 156 to 160 count.
							boolean isValue = Float.compare(
									Math.abs(localPoint.x - valueLine[0]),
									offset) <= 0
									|| Float.compare(
											Math.abs(localPoint.x
													- valueLine[2]), offset) <= 0;
							if (isValue) {

								highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
								highlightLinePaint.setStrokeWidth(ChartUtils.dp(3));
								highlightLinePaint.setColor(highlightColor);
								c.drawCircle(linePoint[0], linePoint[1], ChartUtils.dp(6), highlightLinePaint);
								Log.i("TEXIAO", "texiaojiale");
								// outer ring around the highlighted point
								if (set.isDrawHighlightCircleOutline()) {
									highlightLinePaint
											.setStyle(Paint.Style.STROKE);
									highlightLinePaint
											.setStrokeWidth(ChartUtils.dp(3));
									highlightLinePaint
											.setColor(highlightColor);
									c.drawCircle(linePoint[0], linePoint[1],
											ChartUtils.dp(9), highlightLinePaint);
								}
							}
							//区间的线
							highlightLinePaint.setColor(highlightColor);
							highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
							highlightLinePaint.setStrokeWidth(ChartUtils.dp(2));
							highlightLinePaint.setColor(highlightColor);
							// The vertical line from labelBottom to the content top is drawn
							// whether or not the crossing is near a point.
							c.drawLine(linePoint[0],
									viewPortHandler.labelBottom(),
									linePoint[2],
									viewPortHandler.contentTop(),
									highlightLinePaint);
							// Between points nothing more is drawn, and return ends the whole
							// method, so no later segment or set is examined in this call.
							if (!isValue) {
								return;
							}
							// Picks the nearer segment end: entry j when the center is no farther
							// from the left end than from the right (ties go left), else entry j +
							// 1; ends at 100 and 160 with the center at 120 give 20 <= 40, so
							// entry j.
							String xstr = "";
							if (xlabels != null) {
								if (valueLine[0] == contentCenter.x) {
									// The entry's xIndex is used as an index into xlabels, so
									// xlabels must cover every entry's xIndex.
									xstr = xlabels.get(set.getValues().get(j).getXIndex());
								} else if (contentCenter.x - valueLine[0] <= valueLine[2]- contentCenter.x) {
									xstr = xlabels.get(set.getValues().get(j).getXIndex());
								} else if (contentCenter.x == valueLine[2]
										|| contentCenter.x - valueLine[0] > valueLine[2]- contentCenter.x) {
									if (j + 1 < set.getValues().size()) {
										xstr = xlabels.get(set.getValues().get(j + 1).getXIndex());
									} else {
										xstr = xlabels.get(set.getValues().get(j).getXIndex());
									}
								}

								if (!xstr.equals("")) {
									highlightLinePaint.setStrokeWidth(0.5f);
									highlightLinePaint.setTextAlign(Paint.Align.CENTER);
									// Casts to CombinedChart without an instanceof check, so x
									// labels here require that chart type.
									highlightLinePaint.setTextSize(((CombinedChart) chart).getXAxis().getTextSize());
									highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
									highlightLinePaint.setTypeface(((CombinedChart) chart).getXAxis().getTypeface());
									highlightLinePaint.setColor(highlightColor);// 设置标签的颜色
									TextBounds bounds = ChartUtils.getTextBounds(highlightLinePaint, xstr);

									// The box is 16 dp tall above labelBottom and spans the text
									// width plus 2 dp on each side, centered on the crossing.
									c.drawRect(linePoint[0]- bounds.width / 2- ChartUtils.dp(2),
											viewPortHandler.labelBottom()- ChartUtils.dp(16),
											linePoint[0] + bounds.width / 2+ ChartUtils.dp(2),
											viewPortHandler.labelBottom(),
											highlightLinePaint);

									highlightLinePaint.setColor(Color.WHITE);// 白色字体
									c.drawText(xstr,
											linePoint[0],
											viewPortHandler.labelBottom()- ChartUtils.dp(4),
											highlightLinePaint);
								}
							}

							highlightLinePaint.setStrokeWidth(.5f);// 设置笔划的厚度
							highlightLinePaint.setTextAlign(Paint.Align.LEFT);
							highlightLinePaint.setTextSize(ChartUtils.dp(10));
							highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
							highlightLinePaint.setColor(Color.BLACK);

							// 获点取对于的y轴值将点转换为值
							final float[] valuePoint = new float[2];
							// The pixel crossing is turned back into a chart value, which gives
							// the interpolated y at the center rather than an entry's stored
							// value, through the transformer of the set's own axis.
							valuePoint[0] = linePoint[0];
							valuePoint[1] = linePoint[1];
							chart.getTransformer(
									set.getAxis())
									.pixelsToValues(valuePoint);

							// As in drawHighlighted, the unit is appended after formatting.
							String text = String.format("%.2f",
									valuePoint[1]) + set.getUnit();

							highlightLinePaint.setColor(Color.BLACK);
							highlightLinePaint.setTextSize(ChartUtils.dp(18));
							c.drawText(text, linePoint[0]
									+ ChartUtils.dp(8), linePoint[1]
									+ ChartUtils.dp(4), highlightLinePaint);

							//x轴画的文字
							try {
								if (chart instanceof CombinedChart) {
									List<String> xValues = ((CombinedChartData) ((CombinedChart) chart)
											.getData()).getXValues();

									// Same nearest-end choice as for xstr, now reading from the
									// chart data's x values; the final else is reached only when
									// none of the comparisons hold, as with NaN coordinates.
									if(valueLine[0] == contentCenter.x){
										text = xValues
												.get(set.getValues().get(j)
														.getXIndex());
									}else if (contentCenter.x - valueLine[0] <= valueLine[2]
											- contentCenter.x) {
										text = xValues
												.get(set.getValues().get(j)
														.getXIndex());
									} else if (contentCenter.x == valueLine[2]
											|| contentCenter.x - valueLine[0] > valueLine[2]
											- contentCenter.x) {
										if (j + 1 < set.getValues().size()) {
											text = xValues
													.get(set.getValues()
															.get(j + 1).getXIndex());
										} else {
											text = xValues
													.get(set.getValues()
															.get(j).getXIndex());
										}
									} else {
										text = "";
									}
									if (!text.equals("")) {
										highlightLinePaint.setTextSize(((CombinedChart) chart).getXAxis().getTextSize());// 字体的大小
										highlightLinePaint.setTypeface(((CombinedChart) chart).getXAxis().getTypeface());// 设置字体
										//获取字体高
										float sh = ChartUtils.getTextHeight(highlightLinePaint, "Q");
										highlightLinePaint.setColor(highlightColor);
										highlightLinePaint.setStrokeWidth(0.5f);//线的厚度
										highlightLinePaint.setTextAlign(Paint.Align.CENTER);
										highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
										//获取字体边界
										TextBounds bounds = ChartUtils.getTextBounds(highlightLinePaint, text);

										// The box runs 16 dp down from the content top, and the
										// text baseline sits at the text height plus 4 dp.
										c.drawRect(linePoint[0]- bounds.width/ 2- ChartUtils.dp(2),
												viewPortHandler.contentTop(),
												linePoint[0] + bounds.width/ 2 + ChartUtils.dp(2),
												viewPortHandler.contentTop()+ ChartUtils.dp(16),
												highlightLinePaint);

										highlightLinePaint.setColor(Color.WHITE);//字体画出来
										c.drawText(
												text,
												linePoint[0],
												viewPortHandler.contentTop()
														+ sh + ChartUtils.dp(4),
												highlightLinePaint);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Data object of the nearer entry, chosen the same way; drawNoteMonth
							// draws nothing for null.
							Object d=null;
							if (valueLine[0] == contentCenter.x) {
								d = set.getValues().get(j).getData();
							}else if (contentCenter.x - valueLine[0] <= valueLine[2]
									- contentCenter.x) {
								d = set.getValues().get(j).getData();
							} else if (contentCenter.x == valueLine[2]
									|| contentCenter.x - valueLine[0] > valueLine[2]
									- contentCenter.x) {
								if (j + 1 < set.getValues().size()) {
									d = set.getValues().get(j + 1).getData();
								} else {
									d = set.getValues().get(j).getData();
								}
							}

							drawNoteMonth(linePoint[0], d, set.getLocale(), highlightLinePaint, c);
						} else {
							Log.v("HH", "localPoint == null");
						}
					}
				}

				j++;
			}
			i++;
		}
	}

	/**
	 * Returns false as soon as any enabled set with values has exactly one entry, and true
	 * otherwise, including when there are no sets; drawCenterGuide draws its line only on true.
	 */
	private boolean hasOnlySingleEntries() {
		List<LineChartDataSet> list = this.chart.getLineData().getDataSets();
		if (null == list)
			return true;

		for (LineChartDataSet set : list) {
			if (null != set && null != set.getValues()) {
				if (set.isEnabled() && set.getValues().size() == 1) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 绘制数据对应的月份标签
	 */
	private void drawNoteMonth(float x, Object data, Locale locale, Paint paint, Canvas c) {
		// Draws a short month tag above the content top at x, only for data objects whose direct
		// superclass has the exact fully qualified name checked below; other objects and null draw
		// nothing.
		Log.e("~~~~", "drawHighlightMonth");
		if (data != null) {
			// the entry data is a Note subclass; its date is read by reflection
			Class<?> superclass = data.getClass().getSuperclass();
			// Only the immediate superclass is compared, so the class itself or a deeper subclass
			// does not match.
			if (superclass.getName().equals("com.seltavio.periodtracker.model.Note")) {
				try {
					// getDate is looked up on that superclass and its result is cast to Long and
					// formatted as milliseconds.
					Long date = (Long) superclass.getDeclaredMethod("getDate").invoke(data);
					// The pattern MMM yields the locale's abbreviated month name.
					Format format = new SimpleDateFormat("MMM", locale);
					Calendar.getInstance().setTimeInMillis(date);
					String month = format.format(date);
					paint.setColor(highlightColor);
					paint.setStrokeWidth(0.5f);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTextSize(ChartUtils.dp(10));
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					TextBounds bounds = ChartUtils.getTextBounds(paint, month);
					// The box height is the month text's own bounds height and it ends exactly at
					// the content top; the text baseline sits 1 dp above it.
					c.drawRect(x - bounds.width / 2 - ChartUtils.dp(2),
							viewPortHandler.contentTop() - bounds.height,
							bounds.width / 2 + x + ChartUtils.dp(2),
							viewPortHandler.contentTop(), paint);
					paint.setColor(Color.WHITE);
					c.drawText(month, x, viewPortHandler.contentTop() - ChartUtils.dp(1), paint);
				} catch (NoSuchMethodException e) {
					// These reflection failures are printed and the tag is skipped.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void drawCenterGuide(Canvas c) {
		// The guide line at the content center is drawn only when no enabled set has exactly one
		// entry.
		if (hasOnlySingleEntries()) {
			PointF contentCenter = viewPortHandler.getContentCenter();
			int color = Color.parseColor("#E76972");
			highlightLinePaint.setColor(color);
			highlightLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			highlightLinePaint.setStrokeWidth(ChartUtils.dp(2));
			highlightLinePaint.setColor(color);
			c.drawLine(contentCenter.x,
					viewPortHandler.contentTop(), contentCenter.x,
					viewPortHandler.contentBottom(), highlightLinePaint);
		}
	}

	@Override
	public void drawValues(Canvas c) {

		// Value text is drawn only while the total entry count is below the max visible count
		// scaled by the x zoom; with 100 max visible and scale 2, up to 199 entries show values.
		if (chart.getLineData().getEntryCount() < (chart.getMaxVisibleCount() * viewPortHandler
				.getScaleX())) {

			List<LineChartDataSet> dataSets = chart.getLineData().getDataSets();

			for (int i = 0; i < dataSets.size(); i++) {

				LineChartDataSet dataSet = dataSets.get(i);

				if (!dataSet.isDrawingValues()) {
					continue;
				}

				// valuePaint takes the set's text style before that set's values are drawn.
				applyValueTextStyle(dataSet);

				TransformerModel trans = chart.getTransformer(dataSet.getAxis());

				// Text sits above the point by 1.75 circle radii, halved by integer division when
				// circles are off; radius 4 gives 7, or 3 without circles.
				int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);

				if (!dataSet.isDrawCirclesEnabled()) {
					valOffset /= 2;
				}

				List<ChartEntry> entries = dataSet.getValues();

				ChartEntry entryFrom = dataSet.getEntryForIndex(minX);
				ChartEntry entryTo = dataSet.getEntryForIndex(maxX);

				// Entries at the inherited minX and maxX bound the visible slice; negative indices
				// are clamped to 0, and maxx is exclusive and capped at the list size.
				int minx = Math.max(dataSet.getEntryIndex(entryFrom), 0);
				int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1,
						entries.size());

				// Returns x,y pixel pairs for entries minx up to maxx with the animation phases
				// applied.
				float[] positions = trans.generateTransformedValuesLine(
						entries, animator.getPhaseX(),
						animator.getPhaseY(), minx, maxx);

				for (int j = 0; j < positions.length; j += 2) {

					float x = positions[j];
					float y = positions[j + 1];

					// The first position past the right edge ends the set; positions outside the
					// other bounds are only skipped.
					if (!viewPortHandler.isInBoundsRight(x))
						break;

					if (!viewPortHandler.isInBoundsX(x)
							|| !viewPortHandler.isInBoundsY(y))
						continue;

					// Pair j/2 belongs to entry minx + j/2.
					ChartEntry entry = entries.get(j / 2 + minx);

					float val = entry.getVal();
					c.drawText(dataSet.getValueFormatter()
							.getFormattedValue(val), x, y
							- valOffset, valuePaint);
				}
			}
		}
	}

	/**
	 * Must run before drawing and again whenever the set count or entry counts change, because the
	 * buffers are indexed by set position and sized once here; with no line data the old buffers
	 * stay.
	 */
	@Override
	public void initBuffers() {

		LineDataModel lineData = chart.getLineData();
		if (lineData == null) {
			return;
		}
		lineBuffers = new LineBuffer[lineData.getDataSetCount()];
		circleBuffers = new CircleBuffer[lineData.getDataSetCount()];
		for (int i = 0; i < lineBuffers.length; i++) {
			LineChartDataSet set = lineData.getDataSetByIndex(i);
			// Each segment between consecutive entries needs 4 floats, so n entries need 4n - 4;
			// 10 entries give 36 and one entry gives 0.
			lineBuffers[i] = new LineBuffer(Math.max(set.getEntryCount() * 4 - 4, 0));
			// Two floats, x and y, per entry.
			circleBuffers[i] = new CircleBuffer(set.getEntryCount() * 2);
		}
	}

	/**
	 * Fills a CircleBuffer with the visible entries, maps it to pixels and draws a filled circle
	 * for each point, plus a hole in the set's hole color.
	 */
	protected void drawDataCircles(Canvas c) {
		renderPaint.setStyle(Paint.Style.FILL);
		float phaseX = animator.getPhaseX();
		float phaseY = animator.getPhaseY();

		List<LineChartDataSet> dataSets = chart.getLineData().getDataSets();

		for (int i = 0; i < dataSets.size(); i++) {

			LineChartDataSet dataSet = dataSets.get(i);

			if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled())
				continue;

			circleInnerPaint.setColor(dataSet.getCircleHoleColor());

			TransformerModel trans = chart.getTransformer(dataSet.getAxis());

			List<ChartEntry> entries = dataSet.getValues();

			// minX is clamped to 0 before the lookup here.
			ChartEntry entryFrom = dataSet.getEntryForIndex(minX < 0 ? 0 : minX);
			ChartEntry entryTo = dataSet.getEntryForIndex(maxX);

			int minx = Math.max(dataSet.getEntryIndex(entryFrom), 0);
			int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1,
					entries.size());

			CircleBuffer buffer = circleBuffers[i];
			buffer.setPhases(phaseX, phaseY);
			buffer.setMin(minx);
			buffer.setMax(maxx);
			buffer.feed(entries);

			trans.valuesToPixels(buffer.points);

			float rad = dataSet.getCircleRadius();
			float halfHoleRad = rad / 2f;

			int j = 0;
			// Number of floats to read: entries fed up to the animated end, two each; minx 2, maxx 6
			// and phase X 0.5 give ceil(2) * 2 = 4.
			int count = (int) Math.ceil((float) (maxx - minx) * phaseX) * 2;
			while (j < count) {

				float x = buffer.points[j];
				float y = buffer.points[j + 1];

				if (!viewPortHandler.isInBoundsRight(x))
					break;

				// make sure the circles don't do shitty things outside bounds
				if (viewPortHandler.isInBoundsX(x)
						&& viewPortHandler.isInBoundsY(y)) {

					// The color is chosen by entry position minx + j/2, not by buffer position.
					int color = dataSet.getCircleColor(j / 2 + minx);
					renderPaint.setColor(color);
					c.drawCircle(x, y, dataSet.getCircleRadius(), renderPaint);

					// The hole is skipped when it would match the circle color, since it would not
					// show; its radius is half the circle radius.
					if (dataSet.isDrawCircleHole()
							&& color != circleInnerPaint.getColor()) {
						c.drawCircle(x, y, halfHoleRad, circleInnerPaint);
					}
				}
				j += 2;
			}
		}
	}

	/**
	 * Builds a smooth line through the visible entries from cubic Bezier segments whose control
	 * points come from neighboring entries scaled by the set's cubic intensity; the path is built
	 * in chart values and converted to pixels only at the end.
	 */
	protected void drawCubicLine(Canvas c, LineChartDataSet dataSet,
			List<ChartEntry> entries) {

		TransformerModel trans = chart.getTransformer(dataSet.getAxis());

		ChartEntry entryFrom = dataSet.getEntryForIndex(minX);
		ChartEntry entryTo = dataSet.getEntryForIndex(maxX);

		int minx = Math.max(dataSet.getEntryIndex(entryFrom), 0);
		int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1, entries.size());

		float phaseX = animator.getPhaseX();
		float phaseY = animator.getPhaseY();

		float intensity = dataSet.getCubicIntensity();

		linePath.reset();

		// j is one past the last entry reached by the X animation; minx 0, maxx 10 and phase 0.5
		// give 5.
		int j = (int) Math.ceil((float) (maxx - minx) * phaseX + minx);

		// At least two reached entries are needed for a curve; otherwise linePath stays empty.
		if ((j - minx) >= 2) {

			// All but next start at entry minx, so the first cubic ends where the path began and
			// only sets up the curve's start.
			ChartEntry prevPrev = entries.get(minx);
			ChartEntry prev = entries.get(minx);
			ChartEntry cur = entries.get(minx);
			ChartEntry next = entries.get(minx + 1);

			linePath.moveTo(cur.getXIndex(), cur.getVal() * phaseY);

			// prevD is the step from two entries back to the current one and curD the step from
			// the previous to the next one, both scaled by intensity; x indices 0, 1, 2 with
			// intensity 0.2 give curDx 0.4.
			float prevDx = (cur.getXIndex() - prevPrev.getXIndex()) * intensity;
			float prevDy = (cur.getVal() - prevPrev.getVal()) * intensity;
			float curDx = (next.getXIndex() - prev.getXIndex()) * intensity;
			float curDy = (next.getVal() - prev.getVal()) * intensity;

			linePath.cubicTo(prev.getXIndex() + prevDx, (prev.getVal() + prevDy) * phaseY, cur.getXIndex()
					- curDx, (cur.getVal() - curDy) * phaseY, cur.getXIndex(), cur.getVal()
					* phaseY);

			// The loop stops one short of the last entry because each step reads entry x + 1.
			int end = Math.min(j, entries.size() - 1);

			for (int x = minx + 1; x < end; x++) {

				// At x 1 index 0 is used for prevPrev, because x - 2 would be negative.
				prevPrev = entries.get(x == 1 ? 0 : x - 2);
				prev = entries.get(x - 1);
				cur = entries.get(x);
				next = entries.get(x + 1);

				prevDx = (cur.getXIndex() - prevPrev.getXIndex()) * intensity;
				prevDy = (cur.getVal() - prevPrev.getVal()) * intensity;
				curDx = (next.getXIndex() - prev.getXIndex()) * intensity;
				curDy = (next.getVal() - prev.getVal()) * intensity;

				linePath.cubicTo(prev.getXIndex() + prevDx, (prev.getVal() + prevDy) * phaseY, cur.getXIndex()
						- curDx, (cur.getVal() - curDy) * phaseY, cur.getXIndex(), cur.getVal()
						* phaseY);
			}

			// When the animation has reached past the last index, a closing segment is added with
			// next equal to cur, since no entry follows; with only two entries prevPrev comes from
			// index size - 2.
			if (j > entries.size() - 1) {

				prevPrev = entries.get(entries.size() >= 3 ? entries.size() - 3
						: entries.size() - 2);
				prev = entries.get(entries.size() - 2);
				cur = entries.get(entries.size() - 1);
				next = cur;

				prevDx = (cur.getXIndex() - prevPrev.getXIndex()) * intensity;
				prevDy = (cur.getVal() - prevPrev.getVal()) * intensity;
				curDx = (next.getXIndex() - prev.getXIndex()) * intensity;
				curDy = (next.getVal() - prev.getVal()) * intensity;

				linePath.cubicTo(prev.getXIndex() + prevDx, (prev.getVal() + prevDy) * phaseY, cur.getXIndex()
						- curDx, (cur.getVal() - curDy) * phaseY, cur.getXIndex(), cur.getVal()
						* phaseY);
			}
		}

		if (dataSet.isDrawFilled()) {

			fillPath.reset();
			// The fill copy is taken before linePath is transformed, because drawCubicFill closes
			// it in chart values and transforms it itself.
			fillPath.addPath(linePath);
			drawCubicFill(bitmapCanvas, dataSet, fillPath, trans, entryFrom.getXIndex(),
					entryFrom.getXIndex() + j - minx);
		}

		renderPaint.setColor(dataSet.getColor());

		renderPaint.setStyle(Paint.Style.STROKE);

		// Both the line and the fill go to bitmapCanvas, which drawData puts on the canvas c passed in.
		trans.pathValueToPixel(linePath);
		bitmapCanvas.drawPath(linePath, renderPaint);

		renderPaint.setPathEffect(null);
	}

	/**
	 * Closes the spline down to the fill line at x to - 1 and back to x from, fills it with the
	 * set's fill color and alpha, then sets alpha back to 255 so later strokes are opaque.
	 */
	protected void drawCubicFill(Canvas c, LineChartDataSet dataSet,
			Path spline, TransformerModel trans, int from, int to) {

		// Fill baseline y in chart values, chosen by the chart's fill formatter from the y range.
		float fillMin = chart.getFillFormatter()
				.getFillLinePosition(dataSet, chart.getLineData(),
						chart.getYChartMax(), chart.getYChartMin());

		spline.lineTo(to - 1, fillMin);
		spline.lineTo(from, fillMin);
		spline.close();

		renderPaint.setStyle(Paint.Style.FILL);
		renderPaint.setColor(dataSet.getFillColor());
		renderPaint.setAlpha(dataSet.getFillAlpha());

		trans.pathValueToPixel(spline);
		bitmapCanvas.drawPath(spline, renderPaint);

		renderPaint.setAlpha(255);
	}

	/**
	 * Puts the set's stroke width and dash effect on the shared renderPaint and clears the effect
	 * after drawing so other drawing is not dashed; empty sets draw nothing.
	 */
	protected void drawDataSet(Canvas c, LineChartDataSet dataSet) {

		List<ChartEntry> entries = dataSet.getValues();

		if (entries.size() < 1)
			return;

		renderPaint.setStrokeWidth(dataSet.getLineWidth());
		renderPaint.setPathEffect(dataSet.getDashPathEffect());

		if (dataSet.isDrawCubic()) {
			drawCubicLine(c, dataSet, entries);
		} else {
			drawLinearLine(c, dataSet, entries);
		}

		renderPaint.setPathEffect(null);
	}

	/**
	 * Draws straight segments between consecutive visible entries through the set's LineBuffer,
	 * then the fill under them if enabled.
	 */
	protected void drawLinearLine(Canvas c, LineChartDataSet dataSet,
			List<ChartEntry> entries) {

		// The set's position in the line data selects its LineBuffer, as sized by initBuffers.
		int dataSetIndex = chart.getLineData().getIndexOfDataSet(dataSet);

		TransformerModel trans = chart.getTransformer(dataSet.getAxis());

		float phaseX = animator.getPhaseX();
		float phaseY = animator.getPhaseY();

		renderPaint.setStyle(Paint.Style.STROKE);

		Canvas canvas;

		if (dataSet.isUseCanvasBitmap()) {
			canvas = bitmapCanvas;
		} else {
			canvas = c;
		}

		ChartEntry entryFrom = dataSet.getEntryForIndex(minX);
		ChartEntry entryTo = dataSet.getEntryForIndex(maxX);

		int minx = Math.max(dataSet.getEntryIndex(entryFrom), 0);
		int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1, entries.size());

		// 预取两个点，尽量填充
		if (entries.size() >= 2) {
			// Widening the range by one entry on each side draws the segments that cross into the
			// viewport from outside; 10 entries with visible range 3 to 7 become 2 to 8, and maxx
			// grows only while it is below size.
			if (minx > 0) {
				minx -= 1;
			}
			if (maxx < entries.size()) {
				maxx += 1;
			}
		}

		// Four floats per segment and one segment fewer than entries; range 2 to 8 gives 6
		// entries, 5 segments and 20 floats.
		int count = (maxx - minx) * 4 - 4;

		LineBuffer buffer = lineBuffers[dataSetIndex];
		buffer.setPhases(phaseX, phaseY);
		buffer.setMin(minx);
		buffer.setMax(maxx);
		buffer.feed(entries);

		// The buffer is converted in place to pixel coordinates.
		trans.valuesToPixels(buffer.points);

		if (dataSet.getEntries().size() > 1) {
			for (int j = 0; j < count; j += 4) {
				// buffer.points[j..j+3] holds x1, y1, x2, y2; a start past the right edge ends the
				// loop.
				if (!viewPortHandler.isInBoundsRight(buffer.points[j])) {
					break;
				}
				// A segment is skipped when its end x is outside the x bounds, or when its start
				// fails the top check and its end fails the bottom check.
				if (!viewPortHandler.isInBoundsX(buffer.points[j + 2])
						|| (!viewPortHandler.isInBoundsTop(buffer.points[j + 1]) && !viewPortHandler
								.isInBoundsBottom(buffer.points[j + 3]))) {
					continue;
				}
				if (viewPortHandler.isInBoundsTop(buffer.points[j + 1])
						|| viewPortHandler.isInBoundsBottom(buffer.points[j + 3])) {
					// The segment color comes from entry minx + j/4, the entry where the segment
					// starts.
					renderPaint.setColor(dataSet.getColor(j / 4
							+ minx));
					canvas.drawLine(buffer.points[j],
							buffer.points[j + 1], buffer.points[j + 2],
							buffer.points[j + 3], renderPaint);
				}
			}
		} else {
			// With one entry count is 0, and the buffer is passed in a single drawLines call with
			// the base color.
			renderPaint.setColor(dataSet.getColor());
			canvas.drawLines(buffer.points, 0, count, renderPaint);
		}

		renderPaint.setPathEffect(null);

		// if drawing filled is enabled

		if (dataSet.isDrawFilled() && entries.size() > 0) {
			// The fill is drawn on the canvas c passed in, even when the line went to
			// bitmapCanvas.
			drawLinearFill(c, dataSet, entries, minx, maxx, trans);
		}
	}

	/**
	 * Fills the area between entries minx..maxx and the formatter's fill line with the fill color
	 * and alpha, then restores alpha to 255.
	 */
	protected void drawLinearFill(Canvas c, LineChartDataSet dataSet,
			List<ChartEntry> entries, int minx, int maxx,
			TransformerModel trans) {

		renderPaint.setStyle(Paint.Style.FILL);
		renderPaint.setColor(dataSet.getFillColor());
		renderPaint.setAlpha(dataSet.getFillAlpha());

		Path filled = createFillPath(entries,
				chart.getFillFormatter().getFillLinePosition(dataSet,
						chart.getLineData(), chart.getYChartMax(),
						chart.getYChartMin()), minx, maxx);

		trans.pathValueToPixel(filled);
		c.drawPath(filled, renderPaint);
		// clean
		renderPaint.setAlpha(255);
	}

	/**
	 * 生成从填充线到数据点再回到填充线的闭合路径
	 */
	private Path createFillPath(List<ChartEntry> entries, float fillMin,
			int from, int to) {

		// The path is in chart values: up from the fill line at the first entry, along each entry
		// reached by the X animation, then down to the fill line and closed; from 2, to 6 and
		// phase 0.5 give end 4, so entries 2 and 3 are joined and the path drops at entry 3.
		float phaseX = animator.getPhaseX();
		float phaseY = animator.getPhaseY();

		Path filled = new Path();
		filled.moveTo(entries.get(from).getXIndex(), fillMin);
		filled.lineTo(entries.get(from).getXIndex(), entries.get(from).getVal() * phaseY);

		double end = (to - from) * phaseX + from;
		int count = (int) Math.ceil(end);
		for (int x = from + 1; x < count; x++) {
			ChartEntry e = entries.get(x);
			filled.lineTo(e.getXIndex(), e.getVal() * phaseY);
		}

		// The x of the final drop is clamped into 0..size-1, so a phase that overshoots the list
		// still picks a valid entry.
		filled.lineTo(entries.get(Math.max(Math.min((int) Math.ceil(end) - 1,
				entries.size() - 1), 0)).getXIndex(), fillMin);
		filled.close();
		return filled;
	}

	/*************************************************************************************************************
	 * 判断两条线段是否有交点,存在输出交点，不存在输出null
	 ***********************************************************************************************************/
	public static PointF lineIntersection(double x1, double y1, double x2,
			double y2, double x3, double y3, double x4, double y4) {
		// Solves both segments in parametric form: alpha is the position along segment
		// (x1,y1)-(x2,y2) and beta the position along (x3,y3)-(x4,y4), each valid from 0 to 1; d
		// is the cross product of the two directions, and it is zero when they are parallel or
		// collinear.
		double d = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		// 防止除0
		if (d == 0) {// 斜率一样
			return null;
		}
		double a = y1 - y3;
		double b = x1 - x3;
		double c = (x4 - x3) * a - (y4 - y3) * b;
		// Example: segment 1 from (0,0) to (0,10) and segment 2 from (-5,5) to (5,5) give d =
		// -100, c = -50 and alpha 0.5.
		double alpha = c / d;
		if (alpha < 0 || alpha > 1) {
			return null;
		}
		c = (x2 - x1) * a - (y2 - y1) * b;
		// In the same example beta is also 0.5; the tests are inclusive, so segments that only
		// touch at an end still count.
		double beta = c / d;
		if (beta < 0 || beta > 1) {
			return null;
		}
		PointF pNew = new PointF(); // 交点
		// The crossing is taken from segment 1 at alpha, giving (0,5) in the example.
		pNew.x = (float) (x1 + (x2 - x1) * alpha);
		pNew.y = (float) (y1 + alpha * (y2 - y1));
		return pNew;
	}

}
