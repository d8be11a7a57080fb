/*
 * Renderer stand-in for GPUImage's sketch filter, computed on the CPU (see GPUImage): the edge
 * strength of the luminance by a 3x3 Sobel operator, shown in grey as 1 - strength, so edges are
 * dark lines on white.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageSketchFilter {

	Bitmap apply(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		float[] luminance = new float[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			luminance[i] = (0.2125f * Color.red(c) + 0.7154f * Color.green(c) + 0.0721f * Color.blue(c)) / 255f;
		}
		int[] result = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float gx = at(luminance, width, height, x + 1, y - 1) + 2 * at(luminance, width, height, x + 1, y)
						+ at(luminance, width, height, x + 1, y + 1) - at(luminance, width, height, x - 1, y - 1)
						- 2 * at(luminance, width, height, x - 1, y) - at(luminance, width, height, x - 1, y + 1);
				float gy = at(luminance, width, height, x - 1, y + 1) + 2 * at(luminance, width, height, x, y + 1)
						+ at(luminance, width, height, x + 1, y + 1) - at(luminance, width, height, x - 1, y - 1)
						- 2 * at(luminance, width, height, x, y - 1) - at(luminance, width, height, x + 1, y - 1);
				float strength = Math.min(1f, (float) Math.sqrt(gx * gx + gy * gy));
				int grey = Math.round((1f - strength) * 255);
				result[y * width + x] = Color.argb(255, grey, grey, grey);
			}
		}
		Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sketch.setPixels(result, 0, width, 0, 0, width, height);
		return sketch;
	}

	/** Luminance at (x, y), the nearest edge pixel outside the image. */
	private static float at(float[] luminance, int width, int height, int x, int y) {
		x = Math.max(0, Math.min(width - 1, x));
		y = Math.max(0, Math.min(height - 1, y));
		return luminance[y * width + x];
	}
}
