package com.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvaro.sketchbook.SketchEffectActivity;

/**
 * A grey pencil sketch with darkened strokes. The other sketch styles share its pipeline with
 * their own blur radius, stroke darkness and share of the photo's colour under the strokes.
 */
public class SketchFilter {
	private final int radius;
	private final float darkness;
	private final float colour;

	public SketchFilter(SketchEffectActivity activity, ActivityHandler activityHelper) {
		this(5, 1.5f, 0f);
	}

	/**
	 * radius: blur of the negative, so how wide the strokes are; darkness: the power that the
	 * sketch's lightness is raised to; colour: 0 for white paper, 1 for the photo's own colour.
	 */
	SketchFilter(int radius, float darkness, float colour) {
		this.radius = radius;
		this.darkness = darkness;
		this.colour = colour;
	}

	/** A new sketch of the photo, of the same size. */
	public Bitmap getSketchFromBH(Bitmap photo) {
		int width = photo.getWidth();
		int height = photo.getHeight();
		int[] pixels = new int[width * height];
		photo.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] sketch = SecondSketchFilter.sketch(pixels, width, height, radius);
		for (int i = 0; i < pixels.length; i++) {
			float light = (float) Math.pow(Color.red(sketch[i]) / 255f, darkness);
			int c = pixels[i];
			pixels[i] = Color.rgb(paint(Color.red(c), light), paint(Color.green(c), light),
					paint(Color.blue(c), light));
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/** The paper's channel, white mixed with the photo's by colour, darkened by the stroke. */
	private int paint(int channel, float light) {
		return Math.round((255 + (channel - 255) * colour) * light);
	}
}
