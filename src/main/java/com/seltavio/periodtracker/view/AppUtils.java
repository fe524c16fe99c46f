package com.seltavio.periodtracker.view;

/** Colours of the BMI bands, from very severely underweight (blue) to very severely obese (dark red). */
class AppUtils {

	static int verySeverelyUnderweightColor() {
		return 0xFF1565C0;
	}

	static int severelyUnderweightColor() {
		return 0xFF42A5F5;
	}

	static int underweightColor() {
		return 0xFF81D4FA;
	}

	static int healthyWeightColor() {
		return 0xFF66BB6A;
	}

	static int overweightColor() {
		return 0xFFFFEE58;
	}

	static int moderatelyObeseColor() {
		return 0xFFFFA726;
	}

	static int severelyObeseColor() {
		return 0xFFEF5350;
	}

	static int verySeverelyObeseColor() {
		return 0xFFB71C1C;
	}

	/** The six bars of BMIView: severely underweight to severely obese. */
	static int[] getBmiBarColors() {
		return new int[] { severelyUnderweightColor(), underweightColor(), healthyWeightColor(),
				overweightColor(), moderatelyObeseColor(), severelyObeseColor() };
	}
}
