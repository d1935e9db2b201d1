package de.ixteza.MapEditor.util;

public class MathHelper {
	
	/**
	 * Whole numbers pass through unchanged, others round up: 1.0 gives 1, 1.25 gives 2.
	 */
	public static int roundUp(float number) {
		if (number % 1 == 0)
			return (int) number;
		else
			return Math.round(number + 0.5f);
	}
	
}
