package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.StringDecoder;

import com.seltavio.periodtracker.R;

public class BMIBigView extends ImageView {
	private float bmi;
	private Context context;
	private int viewHeight;
	private int viewWidth;

	private final int bandIndex0 = 0;
	private final int bandIndex1 = 1;
	private final int bandIndex2 = 2;
	private final int bandIndex3 = 3;
	private final int bandIndex4 = 4;
	private final int bandIndex5 = 5;
	private final int bandIndex6 = 6;
	private final int bandIndex7 = 7;
	private int bandIndex = bandIndex0;

	private final float[] bmiBounds = {13.5f, 15.0f, 16.5f, 18.5f, 25.0f, 29.0f, 33.0f, 37.0f, 38.5f};

	private final float bmiVeryUnderweightLowerbound = 13.5f;
	private final float bmiSeverelyUnderweightLowerbound = 15.0f;
	private final float bmiUnderweightLowerbound = 16f ;
	private final float bmiHealthyWeightLowerbound = 18.5f;
	private final float bmiOverweightLowerbound = 25.0f;
	private final float bmiModeratelyObeseLowerbound = 30f;
	private final float bmiSeverelyObeseLowerbound = 35f;
	private final float bmiVerySeverelyObeseLowerbound = 40f;
	private final float bmiVerySeverelyObeseUpperbound = 41.5f;

	private final float[] bmiThresholds = {bmiVeryUnderweightLowerbound, bmiSeverelyUnderweightLowerbound, bmiUnderweightLowerbound, bmiHealthyWeightLowerbound,
	 bmiOverweightLowerbound, bmiModeratelyObeseLowerbound, bmiSeverelyObeseLowerbound, bmiVerySeverelyObeseLowerbound, bmiVerySeverelyObeseUpperbound};


	private float density;

	public BMIBigView(Context context) {
		super(context);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	public BMIBigView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	private void drawScale(Canvas canvas) {
		float total = bmiBounds[8] - bmiBounds[bandIndex0];
		float lost = bmiBounds[8] - bmiBounds[bandIndex7];
		float percent1 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex6];
		float percent2 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex5];
		float percent3 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex4];
		float percent4 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex3];
		float percent5 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex2];
		float percent6 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex1];
		float percent7 = lost / total;

		lost = bmiBounds[8] - bmiBounds[bandIndex0];
		float percent8 = lost / total;

		int[] colors = new int[] { AppUtils.verySeverelyObeseColor(), AppUtils.verySeverelyObeseColor(), AppUtils.severelyObeseColor(), AppUtils.severelyObeseColor(),
				AppUtils.moderatelyObeseColor(), AppUtils.moderatelyObeseColor(), AppUtils.overweightColor(), AppUtils.overweightColor(),
				AppUtils.healthyWeightColor(), AppUtils.healthyWeightColor(), AppUtils.underweightColor(), AppUtils.underweightColor(),
				AppUtils.severelyUnderweightColor(), AppUtils.severelyUnderweightColor(), AppUtils.verySeverelyUnderweightColor(), AppUtils.verySeverelyUnderweightColor()};
		float[] positions = new float[] { 0.0f, percent1, percent1, percent2, percent2, percent3, percent3, percent4, percent4, percent5, percent5, percent6, percent6, percent7, percent7, percent8};

		LinearGradient lg = new LinearGradient(0, 0, 0, viewHeight, colors, positions, Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setShader(lg);
		paint.setAntiAlias(true);
		canvas.drawRect(new RectF(0,0, viewWidth, viewHeight), paint);

		paint = new Paint();
		paint.setAntiAlias(true);

		String str = context.getString(R.string.bmi_very_severely_underweight);
		float pos = percent7 + percent8;
		drawLeftLabel(str, paint, canvas, percent7, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_severely_underweight);
		pos = percent7 + percent6;
		drawLeftLabel(str, paint, canvas, percent6, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_underweight);
		pos = percent6 + percent5;
		drawLeftLabel(str, paint, canvas, percent5, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_healthy_weight);
		pos = percent5 + percent4;
		drawLeftLabel(str, paint, canvas, percent4, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_overweight);
		pos = percent4 + percent3;
		drawLeftLabel(str, paint, canvas, percent3, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_moderately_obese);
		pos = percent3 + percent2;
		drawLeftLabel(str, paint, canvas, percent2, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_severely_obese);
		pos = percent2 + percent1;
		drawLeftLabel(str, paint, canvas, percent1, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		str = context.getString(R.string.bmi_very_severely_obese);
		pos = percent1;
		drawLeftLabel(str, paint, canvas, 0, pos);
		drawRightLabel(StringDecoder.decode("", ""), paint, canvas, pos);

		drawIndicator(canvas);
	}

	//pos: sum of a band's two edge fractions; the label is centered at pos / 2 of the height
	private void drawLeftLabel(String str, Paint paint, Canvas canvas, float from, float pos) {
		paint.setTextSize(14 * density);
		paint.setColor(Color.parseColor(StringDecoder.decode("", "")));
		float strHeight = -paint.ascent() - paint.descent();
		canvas.drawText(str, 10 * density, pos * viewHeight / 2 + strHeight / 2, paint);
	}

	private void drawRightLabel(String str, Paint paint, Canvas canvas, float pos) {
		paint.setTextSize(14 * density);
		paint.setColor(Color.parseColor(StringDecoder.decode("", "")));
		float strWidth = paint.measureText(str);
		float strHeight = -paint.ascent() - paint.descent();
		canvas.drawText(str, viewWidth - strWidth - 10 * density, pos * viewHeight / 2 + strHeight / 2, paint);
	}

	private void drawIndicator(Canvas canvas) {
			float systemValue[] = new float[9];
			for (int i = 0; i < bmiBounds.length; i++) {
				systemValue[i] = (float) ((bmiBounds[i] - bmiBounds[bandIndex0]) / (bmiBounds[8] - bmiBounds[bandIndex0]) * viewHeight);

				Log.e(StringDecoder.decode("", ""), viewHeight + StringDecoder.decode("", "") + systemValue[i]);
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			Rect bounds = new Rect();

			float pos = 0;
			if (bmi <= bmiThresholds[bandIndex0]) {
				pos = 0;
			} else if (bmi > bmiThresholds[bmiThresholds.length-1]) {
				pos = viewHeight;
			} else {
				float currentScorePercentage = (float) ((bmi - bmiThresholds[bandIndex]) / (bmiThresholds[bandIndex + 1] - bmiThresholds[bandIndex]));
				pos = systemValue[bandIndex] + currentScorePercentage * (systemValue[bandIndex + 1] - systemValue[bandIndex]);
			}
			if (pos >= viewHeight) {
				pos = viewHeight;
			}
			if (pos <= 0) {
				pos = 0;
			}
            String value = bmi + StringDecoder.decode("", "");
			paint.setTextSize(16 * density);
			paint.getTextBounds(value, 0, value.length(), bounds);
			int textHeight = bounds.height();

			paint.setColor(Color.BLACK);
			paint.setAlpha(50);
			canvas.drawRect(new Rect(0, (int) (viewHeight - pos - textHeight - 6 * density), viewWidth, (int) (viewHeight - pos + textHeight + 6 * density)), paint);

			paint.setColor(bandColorFor(bmi));
			paint.setStrokeWidth(2 * density);
			canvas.drawLine(0, viewHeight - pos, viewWidth, viewHeight - pos, paint);
			paint.setColor(Color.WHITE);
			if (viewHeight - pos - 5 * density - textHeight >= 0) {
				canvas.drawText(value, (viewWidth - bounds.width()) / 2, (int) (viewHeight - pos - 5 * density), paint);
				paint.setTextSize(paint.getTextSize() * 3 / 4);
				canvas.drawText(StringDecoder.decode("", ""), (viewWidth + bounds.width()) / 2 + 2 * density, (int) (viewHeight - pos - 10 * density), paint);
			} else {
				canvas.drawText(value, (viewWidth - bounds.width()) / 2, (int) (viewHeight - pos + textHeight + 5 * density), paint);
				paint.setTextSize(paint.getTextSize() * 3 / 4);
				canvas.drawText(StringDecoder.decode("", ""), (viewWidth + bounds.width()) / 2 + 2 * density, (int) (viewHeight - pos + textHeight), paint);
			}
	}

	private int bandColorFor(double value) {
		int color = 0;
		if (value < bmiThresholds[bandIndex1]) {
			color = AppUtils.verySeverelyUnderweightColor();
			bandIndex = bandIndex0;
		} else if (value < bmiThresholds[bandIndex2]) {
			color = AppUtils.severelyUnderweightColor();
			bandIndex = bandIndex1;
		} else if (value < bmiThresholds[bandIndex3]) {
			color = AppUtils.underweightColor();
			bandIndex = bandIndex2;
		} else if (value < bmiThresholds[bandIndex4]) {
			color = AppUtils.healthyWeightColor();
			bandIndex = bandIndex3;
		} else if (value < bmiThresholds[bandIndex5]) {
			color = AppUtils.overweightColor();
			bandIndex = bandIndex4;
		} else if (value < bmiThresholds[bandIndex6]) {
			color = AppUtils.moderatelyObeseColor();
			bandIndex = bandIndex5;
		} else if (value < bmiThresholds[bandIndex7]) {
			color = AppUtils.severelyObeseColor();
			bandIndex = bandIndex6;
		} else {
			color = AppUtils.verySeverelyObeseColor();
			bandIndex = bandIndex7;
		}
		return color;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
		lp.height = ((View) this.getParent()).getHeight() - this.getTop();
		this.setLayoutParams(lp);
		viewWidth = this.getWidth();
		viewHeight = lp.height;
		drawScale(canvas);
	}

	public void setResult(float bmi) {
		this.bmi = bmi;
		bandColorFor(bmi);
	}
}
