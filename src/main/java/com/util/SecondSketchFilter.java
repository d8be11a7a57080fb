package com.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The pencil sketch that the app draws first: light where the photo is flat, dark along its edges. */
public class SecondSketchFilter {

	/** A new grey, opaque sketch of the photo, of the same size. */
	public Bitmap getSimpleSketch(Bitmap photo) {
		int width = photo.getWidth();
		int height = photo.getHeight();
		int[] pixels = new int[width * height];
		photo.getPixels(pixels, 0, width, 0, 0, width, height);
		Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sketch.setPixels(sketch(pixels, width, height, 4), 0, width, 0, 0, width, height);
		return sketch;
	}

	/**
	 * The grey sketch of ARGB pixels: their grey, and a negative of it blurred with the radius,
	 * blended by colour dodge.
	 */
	static int[] sketch(int[] pixels, int width, int height, int radius) {
		int[] grey = new int[pixels.length];
		int[] inverse = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int g = (Color.red(c) * 77 + Color.green(c) * 151 + Color.blue(c) * 28) >> 8;
			grey[i] = Color.rgb(g, g, g);
			inverse[i] = Color.rgb(255 - g, 255 - g, 255 - g);
		}
		FilterForStackBlur blur = new FilterForStackBlur();
		blur.blurValue = radius;
		blur.makeItBlur(inverse, width, height);
		RandomColorBalance.getColorRGB(grey, inverse, width, height);
		return inverse;
	}
}
