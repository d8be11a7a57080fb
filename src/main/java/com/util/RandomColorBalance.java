package com.util;

import android.graphics.Color;

/** Colour dodge of a picture with a blurred negative, the step that turns both into a sketch. */
public class RandomColorBalance {

	/**
	 * Writes the colour dodge of grey over blurredInverse into blurredInverse, channel by channel:
	 * min(255, a * 256 / (255 - b)), and 255 where b is 255. The result is opaque.
	 */
	public static void getColorRGB(int[] grey, int[] blurredInverse, int width, int height) {
		for (int i = 0; i < width * height; i++) {
			int a = grey[i];
			int b = blurredInverse[i];
			blurredInverse[i] = Color.rgb(dodge(Color.red(a), Color.red(b)),
					dodge(Color.green(a), Color.green(b)), dodge(Color.blue(a), Color.blue(b)));
		}
	}

	private static int dodge(int a, int b) {
		return b == 255 ? 255 : Math.min(255, (a << 8) / (255 - b));
	}
}
