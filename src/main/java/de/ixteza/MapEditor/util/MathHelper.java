package de.ixteza.MapEditor.util;

public class MathHelper {
	
	/**
	 * Only multiples of 10 pass through unchanged: 1.25 gives 2, 2.0 gives 3.
	 */
	public static int roundUp(float number) {
		if (number % 10 == 0)
			return (int) number;
		else
			return Math.round(number + 0.5f);
	}
	
}
