package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.util.StringDecoder;

import com.seltavio.periodtracker.R;

import java.math.BigDecimal;

public class BMIView extends View {
	
	private Paint unitPaint;
	private Paint xCoordinatePaint;
	private Paint statePaint;
	private Paint rulerPaint;
	private String unit;
	private String veryUnderweightLabel;
	private String[] stateLabels;
	private String veryObeseLabel;
	private int viewWidth;
	private float density;
	private int[] barColors;
	private float baseline = 0;
	
	//units text size
	private float unitTextSize;
	//ruler text size
	private float rulerValueTextSize;
	//state text size
	private float stateTextSize;
	//color bar height
	private float barHeight;
	//ruler width
	private float rulerWidth;
	//ruler offset height, to the top and to the bottom
	private float rulerOffsetHeight;
	//xcoordinate size
	private float xCoordinateSize;
	//total height of the view
	private float viewHeight;
	//current y position while drawing
	private float yPos = 0;
	
	//text color of units text
	private String unitTextColor;
	//text color of xcoordinate text
	private String xCoordinateColor;
	//color of ruler
	private String rulerColor;
	//color of view background
	private String viewBackGroundColor;
	//top offset where drawing starts, leaves room for the ruler value text
	private float baseOffset;
	
	private final int levelIndex0 = 0;
	private final int levelIndex1 = 1;
	private final int levelIndex2 = 2;
	private final int levelIndex3 = 3;
	private final int levelIndex4 = 4;
	private final int levelIndex5 = 5;
	
	
	/**The blank width between bars as a fraction of the width of the view**/
	private float blankPercent;
	/**The left and right x coordinates of each bar**/
	private float[] barBounds;
	//width of blank (px unit)
	
	/**The blank width between bars (px unit) */
	private float blankWidth;
	
	final private float[] bmiThresholds;
	
	final private String[] xCoordinateLabels;
	
	private int rangeIndex;
	
	private float bmiValue = 0;

	public float getBMIValue() {
		return bmiValue;
	}
	
	public float getBlankPercent() {
		return blankPercent;
	}

	public String getRulerColor() {
		if (rulerColor == null || rulerColor.equals("")) {
			rulerColor = StringDecoder.decode("", "");
		}
		return rulerColor;
	}
	
	/**
	 * How far the ruler reaches above and below the color bar
	 */
	public float getRulerOffsetHeight() {
		if (rulerOffsetHeight == 0) {
			rulerOffsetHeight = 2 * density;
		}
		return rulerOffsetHeight;
	}
	
	/**
	 * The ruler value text size
	 */
	public float getRulerValueTextSize() {
		if (rulerValueTextSize == 0) {
			rulerValueTextSize = 16 * density;
		}
		return rulerValueTextSize;
	}
	
	/**
	 * The ruler rect width
	 */
	public float getRulerWidth() {
		if (rulerWidth == 0) {
			rulerWidth = 4 * density;
		}
		return rulerWidth;
	}
	
	/**
	 * The BMI state text size
	 */
	public float getStateTextSize() {
		if (stateTextSize == 0) {
			stateTextSize = 14 * density;
		}
		return stateTextSize;
	}
	
	/**
	 * The unit text color
	 */
	public String getUnitTextColor() {
		if (unitTextColor == null || unitTextColor.equals("")) {
			unitTextColor = StringDecoder.decode("", "");
		}
		return unitTextColor;
	}
	
	/**
	 * The unit text size
	 */
	public float getUnitTextSize() {
		if (unitTextSize == 0) {
			unitTextSize = 16 * density;
		}
		return unitTextSize;
	}
	/**
	 * background color of the view
	 */
	public String getViewBackGroundColor() {
		if (viewBackGroundColor == null || viewBackGroundColor.equals("")) {
			viewBackGroundColor = StringDecoder.decode("", "");
		}
		return viewBackGroundColor;
	}
	
	/**
	 * The xCoordinate text's color
	 */
	public String getxCoordinateColor() {
		
		if (xCoordinateColor == null || xCoordinateColor.equals("")) {
			xCoordinateColor = StringDecoder.decode("", "");
		}
		return xCoordinateColor;
	}
	
	/**
	 * The xCoordinate text's size
	 */
	public float getxCoordinateSize() {
		if (xCoordinateSize == 0) {
			xCoordinateSize = 9 * density;
		}
		return xCoordinateSize;
	}
	
	//rangeIndex, 0:under BMI 16, 1:bmi 16-18.5, 2:bmi 18.5-25, 3:bmi 25-30, 4:bmi 30-35, 5:bmi 35 and above
	/**
	 * Build the view.
	 */
	public BMIView(Context context) {
		super(context);
		veryUnderweightLabel = StringDecoder.decode("", "");
		stateLabels = new String[] { 
				StringDecoder.decode("", ""),
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", "") };
		veryObeseLabel = StringDecoder.decode("", "");
		
		bmiThresholds = new float[]{15, 16, 18.5f, 25, 30, 35, 40};
		
		xCoordinateLabels = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
				StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
		
		barBounds = new float[12];
		rangeIndex = 0;
		blankPercent = 0f;
		bmiValue = 0;
		unit = StringDecoder.decode("", "");
	
		unitTextColor = "";
		xCoordinateColor = "";
		rulerColor = "";
		viewBackGroundColor = "";

		loadResources(context);
	}

	/**
	 * Build the view with attributes from a layout.
	 */
	public BMIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		veryUnderweightLabel = StringDecoder.decode("", "");
		stateLabels = new String[] { 
				StringDecoder.decode("", ""),
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", ""), 
				StringDecoder.decode("", "") };
		veryObeseLabel = StringDecoder.decode("", "");
		
		bmiThresholds = new float[]{15, 16, 18.5f, 25, 30, 35, 40};
		
		xCoordinateLabels = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
				StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
		
		barBounds = new float[12];
		rangeIndex = 0;
		blankPercent = 0f;
		bmiValue = 0;
		unit = StringDecoder.decode("", "");
	
		unitTextColor = "";
		xCoordinateColor = "";
		rulerColor = "";
		viewBackGroundColor = "";

		loadResources(context);
	}
	
	/**
	 * Draw color bars 
	 */
	private void drawColorBars(Canvas canvas) {
		for (int i = 0; i < barColors.length; i++) {
			Paint barPaint = new Paint();
			barPaint.setColor(barColors[i]);
			canvas.drawRect(barBounds[i * 2], yPos, barBounds[i * 2 + 1], yPos + barHeight, barPaint);
		}
		yPos += barHeight;
	}
	
	/**
	 * Draw the ruler
	 */
	private void drawRuler(Canvas canvas) {
		float rulerPos = 0;
		if (bmiValue < bmiThresholds[0]) {
			rulerPos = 0;
		} else if (bmiValue > bmiThresholds[bmiThresholds.length - 1]) {
			rulerPos = viewWidth;
		} else {
			float rangeMin = bmiThresholds[rangeIndex];
			float rangeMax = bmiThresholds[rangeIndex + 1];
			float rangeOffset = barBounds[rangeIndex * 2];
			float rangeWidth = barBounds[rangeIndex * 2 + 1] - rangeOffset;
			rulerPos = (bmiValue - rangeMin) / (rangeMax - rangeMin) * rangeWidth + rangeOffset;
		}
		
		canvas.drawRect(rulerPos - getRulerWidth() / 2, baseline - getRulerOffsetHeight(), 
				rulerPos + getRulerWidth() / 2, baseline + barHeight + getRulerOffsetHeight(), rulerPaint);
		canvas.drawCircle(rulerPos, baseline - getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);
		canvas.drawCircle(rulerPos, baseline + barHeight + getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);
		
		float textWidth = rulerPaint.measureText("" + bmiValue);
		if (rulerPos - textWidth / 2 < 0) {
			rulerPaint.setTextAlign(Align.LEFT);
		} else if (rulerPos + textWidth / 2 - viewWidth > 0) {
			rulerPaint.setTextAlign(Align.RIGHT);
		} else {
			rulerPaint.setTextAlign(Align.CENTER);
		}
		canvas.drawText("" + bmiValue, rulerPos, baseline - getRulerOffsetHeight() - rulerPaint.descent(), rulerPaint);
	}
	
	//draw text, e.g. healthy weight, underweight, obese, etc
	/**
	 * Draw the BMI state text
	 */
	private void drawStateText(Canvas canvas) {
		statePaint.setTextAlign(Align.CENTER);
		yPos += statePaint.getFontSpacing();
		try {
			statePaint.setTypeface(Typeface.createFromFile(StringDecoder.decode("", "")));
		} catch (Exception e) {

		}
		statePaint.setColor(Color.BLACK);
		if (bmiValue < 15) {
			canvas.drawText(veryUnderweightLabel, viewWidth / 2, yPos, statePaint);
		} else if(bmiValue > 40) {
			canvas.drawText(veryObeseLabel, viewWidth / 2, yPos, statePaint);
		} else {
			canvas.drawText(stateLabels[rangeIndex], viewWidth / 2, yPos, statePaint);
		}
	}
	
	/**
	 * Draw BMI unit text
	 */
	private void drawUnitText(Canvas canvas) {
		yPos += unitPaint.getFontSpacing() - unitPaint.descent();
		if (rangeIndex <= 2) {  //unit text at right
			unitPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(unit, viewWidth, yPos, unitPaint);
		} else { //unit text at left
			unitPaint.setTextAlign(Align.LEFT);
			canvas.drawText(unit, 0, yPos, unitPaint);
		}
		baseline = yPos += unitPaint.descent();
	}
	
	/**
	 * Draw the BMI values under the color bar
	 */
	private void drawXCoordinates(Canvas canvas) {
		yPos += xCoordinatePaint.getFontSpacing();
		for (int i = 0; i < barColors.length; i++) {
			if (i == 0) {
				xCoordinatePaint.setTextAlign(Align.LEFT);
				canvas.drawText(xCoordinateLabels[i], barBounds[i * 2], yPos, xCoordinatePaint);
			} else {
				xCoordinatePaint.setTextAlign(Align.CENTER);
				canvas.drawText(xCoordinateLabels[i], barBounds[i * 2] - blankWidth/2, yPos, xCoordinatePaint);
			}
		}
		xCoordinatePaint.setTextAlign(Align.RIGHT);
		canvas.drawText(xCoordinateLabels[xCoordinateLabels.length - 1], barBounds[barBounds.length - 1], yPos, xCoordinatePaint);
		yPos += xCoordinatePaint.descent();
	}
	
	/**
	 * Calculate the color bars' layout
	 */
	private void layoutBars() {
		float blankPercent = getBlankPercent();
		float[] barWidthPercent = new float[6];
		barWidthPercent[levelIndex0] = (1 - 5 * getBlankPercent()) * (2.0f / 27);
		barWidthPercent[levelIndex1] = (1 - 5 * getBlankPercent()) * (3.0f / 27);
		barWidthPercent[levelIndex2] = (1 - 5 * getBlankPercent()) * (7.0f / 27);
		barWidthPercent[levelIndex3] =  (1 - 5 * getBlankPercent()) * (5.0f / 27);
		barWidthPercent[levelIndex4] =  (1 - 5 * getBlankPercent()) * (5.0f / 27);
		barWidthPercent[levelIndex5] =  (1 - 5 * getBlankPercent()) * (5.0f / 27);
		float[] barDatas = new float[6];
		for (int i = 0; i < 6; i++) {
			barDatas[i] = viewWidth * barWidthPercent[i];
		}
		barHeight = viewWidth * 0.13176471f;
		blankWidth = viewWidth * blankPercent;
		float startX = 0;
		for (int i = 0; i < 6; i++) {
			barBounds[i * 2] = startX;
			barBounds[i * 2 + 1] = startX + barDatas[i];
			startX += barDatas[i] + blankWidth;
		}
	}
	
	/**
	 * Load string, color, density resources
	 */
	private void loadResources(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		unit = context.getString(R.string.bmi_unit);
		veryUnderweightLabel = context.getString(R.string.bmi_very_severely_underweight);
		stateLabels[0] = context.getString(R.string.bmi_severely_underweight);
		stateLabels[1] = context.getString(R.string.bmi_underweight);
		stateLabels[2] = context.getString(R.string.bmi_healthy_weight);
		stateLabels[3] = context.getString(R.string.bmi_overweight);
		stateLabels[4] = context.getString(R.string.bmi_moderately_obese);
		stateLabels[5] = context.getString(R.string.bmi_severely_obese);
		veryObeseLabel = context.getString(R.string.bmi_very_severely_obese);
		barColors  = AppUtils.getBmiBarColors();
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor(getViewBackGroundColor()));
		
		//draw background
		canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
		
		yPos = baseOffset;
		//draw units text
		drawUnitText(canvas);
		//draw bar
		drawColorBars(canvas);
		//draw xCoordinates
		drawXCoordinates(canvas);
		
		drawStateText(canvas);
		
		drawRuler(canvas);
	}

	/**
	 * Init text paint, bars, etc
	 */
	private void initPaints() {
		
		yPos = 0;
		
		unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setColor(Color.parseColor(getUnitTextColor()));
		unitPaint.setTextSize(getUnitTextSize());
		
		xCoordinatePaint = new Paint();
		xCoordinatePaint.setAntiAlias(true);
		xCoordinatePaint.setColor(Color.parseColor(getxCoordinateColor()));
		xCoordinatePaint.setTypeface(Typeface.DEFAULT_BOLD);
		xCoordinatePaint.setTextSize(getxCoordinateSize());
		
		statePaint = new Paint();
		statePaint.setAntiAlias(true);
		statePaint.setTextSize(getStateTextSize());
		
		rulerPaint = new Paint();
		rulerPaint.setAntiAlias(true);
		rulerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		rulerPaint.setColor(Color.parseColor(getRulerColor()));
		rulerPaint.setTextSize(getRulerValueTextSize());
		
		float topPadding = unitPaint.getFontSpacing() - unitPaint.descent();
		viewHeight = topPadding;
		//height of the unit text line above the color bar
		float unitTextHeight = topPadding + unitPaint.descent();
		viewHeight += unitPaint.descent() + barHeight;

		viewHeight += xCoordinatePaint.getFontSpacing();
		
		viewHeight += xCoordinatePaint.descent() +  statePaint.getFontSpacing() + statePaint.descent();
		
		
		float rulerTopSpace = getRulerOffsetHeight() + rulerPaint.descent()
				+ rulerPaint.getFontSpacing()
				- rulerPaint.descent();
		if (rulerTopSpace > unitTextHeight) {
			viewHeight += rulerTopSpace - unitTextHeight;
			yPos = rulerTopSpace - unitTextHeight;
		}
		
		baseOffset = yPos;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		if (viewWidth == 0) {
			viewWidth = getWidth();
		}
		layoutBars();
		initPaints();
		setMeasuredDimension(viewWidth, (int)viewHeight + 1);
	}
	
	/**
	 * Set a BMI value and update the color bar ruler
	 */
	public void setBMIValue(double bmiValue) {
		//set BMI to decimal expression of one fractional decimal.
		BigDecimal sBMI = BigDecimal.valueOf(bmiValue);
		this.bmiValue = sBMI.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		
		if (this.bmiValue < bmiThresholds[1]) {
			rangeIndex = 0;
		} else if (this.bmiValue < bmiThresholds[2]) {
			rangeIndex = 1;
		} else if (this.bmiValue < bmiThresholds[3]) {
			rangeIndex = 2;
		} else if (this.bmiValue < bmiThresholds[4]) {
			rangeIndex = 3;
		} else if (this.bmiValue < bmiThresholds[5]) {
			rangeIndex = 4;
		} else {
			rangeIndex = 5;
		}

		postInvalidate();
	}
	
	/**
	 * Set the blank width between bars as a fraction of the view width
	 */
	public void setBlankPercent(float blankPercent) {
		this.blankPercent = blankPercent;
	}

	/**
	 * set the ruler color, which is an indicator of a BMI value
	 */
	public void setRulerColor(String rulerColor) {
		this.rulerColor = rulerColor;
	}

	public void setRulerOffsetHeight(float rulerOffSetheight) {
		this.rulerOffsetHeight = rulerOffSetheight;
	}

	public void setRulerValueTextSize(float rulerValueTextSize) {
		this.rulerValueTextSize = rulerValueTextSize;
	}

	public void setRulerWidth(float rulerWidth) {
		this.rulerWidth = rulerWidth;
	}

	public void setStateTextSize(float stateTextSize) {
		this.stateTextSize = stateTextSize;
	}

	public void setUnitTextColor(String unitTextColor) {
		this.unitTextColor = unitTextColor;
	}

	public void setUnitTextSize(float unitTextSize) {
		this.unitTextSize = unitTextSize;
	}

	public void setViewBackGroundColor(String viewBackGroundColor) {
		this.viewBackGroundColor = viewBackGroundColor;
	}

	public void setxCoordinateColor(String xCoordinateColor) {
		this.xCoordinateColor = xCoordinateColor;
	}

	public void setxCoordinateSize(float xCoordinateSize) {
		this.xCoordinateSize = xCoordinateSize;
	}
	
}
