/*
 * Checks the pixel arithmetic of the com.util sketch code: the colour-dodge blend, the box blur,
 * how the five sketch styles differ on one picture, and the textures ProcessBitmap overlays for
 * given style numbers. Tiny flat or two-colour bitmaps keep each expected pixel workable by hand.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.galvaro.sketchbook.R;
import com.galvaro.sketchbook.SketchEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SketchRulesTest {

	private static int grey(int value) {
		return Color.rgb(value, value, value);
	}

	private static Bitmap flat(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void colourDodgeBrightensEachChannelByTheBlurredNegative() {
		int[] grey = { Color.rgb(50, 100, 0), grey(200), grey(0) };
		int[] blurredInverse = { Color.argb(0, 55, 155, 255), grey(0), grey(255) };

		// The result lands in the second array. Its alpha-0 pixel comes back opaque, and grey 200
		// stays 200 because 200 * 256 / 255 truncates to 200.
		RandomColorBalance.getColorRGB(grey, blurredInverse, 3, 1);

		// 50 * 256 / 200 = 64; 100 * 256 / 100 = 256, capped; 255 below gives 255
		assertArrayEquals(new int[] { Color.rgb(64, 255, 255), grey(200), grey(255) }, blurredInverse);
	}

	@Test
	public void boxBlurAveragesAlongBothAxesCountingTheEdgePixelOutside() {
		FilterForStackBlur blur = new FilterForStackBlur();
		blur.blurValue = 1;
		int[] square = { grey(0), grey(0), grey(0), grey(0), grey(90), grey(0), grey(0), grey(0), grey(0) };
		// With blurValue 1 the centre's 90 spreads as 90 / 3 = 30 along its row, then as 30 / 3 =
		// 10 down each column, so all nine pixels end at 10.
		blur.makeItBlur(square, 3, 3);
		for (int pixel : square) {
			assertEquals(grey(10), pixel);
		}
		int[] row = { grey(90), grey(0), grey(0), grey(0), grey(0) };
		// The missing left neighbour counts as the edge pixel: (90 + 90 + 0) / 3 = 60 and (90 + 0
		// + 0) / 3 = 30. A height of 1 leaves the column pass with nothing to change.
		blur.makeItBlur(row, 5, 1);
		assertArrayEquals(new int[] { grey(60), grey(30), grey(0), grey(0), grey(0) }, row);
	}

	@Test
	public void sketchStylesDifferAndOnlyTheColourOnesKeepTheHue() {
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		for (int y = 20; y < 40; y++) {
			for (int x = 20; x < 40; x++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		SketchFilter[] styles = { new SketchFilter(null, null), new SketchFilter2(null, null),
				new CSketchFilter(null, null), new SketchColorFilter(null, null), new SketchColorFilter2(null, null) };
		int[][] looks = new int[styles.length][60 * 60];
		for (int i = 0; i < styles.length; i++) {
			Bitmap sketch = styles[i].getSketchFromBH(photo);
			sketch.getPixels(looks[i], 0, 60, 0, 0, 60, 60);
			// (21, 30) is just inside the red square's left edge, where every style draws a darker
			// stroke; the centre (30, 30) stays reddish only for styles 2 to 4.
			int stroke = sketch.getPixel(21, 30);
			int inside = sketch.getPixel(30, 30);
			assertTrue(Color.green(stroke) < 200);
			assertEquals(i >= 2, Color.red(inside) > Color.green(inside) + 20);
			assertEquals(Color.WHITE, sketch.getPixel(2, 2));
			for (int j = 0; j < i; j++) {
				// Index 21 * 60 + 30 is x 30, y 21 on the square's top edge, and it must differ
				// between every pair of styles.
				assertNotEquals(looks[i][21 * 60 + 30], looks[j][21 * 60 + 30]);
			}
		}
	}

	@Test
	public void textureStylesOverlayTheTextureOnTheSketch() throws Exception {
		SketchEffectActivity activity = Robolectric.buildActivity(SketchEffectActivity.class,
				new Intent(Intent.ACTION_VIEW)).get();
		Resources res = activity.getResources();
		Bitmap photo = flat(Color.BLUE);
		Bitmap pencil = flat(grey(200));
		Bitmap colour = flat(grey(60));

		int colourTexture = BitmapFactory.decodeResource(res, R.drawable.screen13).getPixel(0, 0);
		// Style 10 lays screen13 on the grey-60 colour sketch, a dark base. Style 24 lays overlay3
		// on the grey-200 pencil sketch, hence 255 - 200 = 55 below.
		Bitmap colourStyle = new ProcessBitmap(activity).doInBackground(photo, pencil, colour, res, 10);
		// dark base: 2 * texture * base / 255
		assertEquals(Color.rgb(2 * Color.red(colourTexture) * 60 / 255, 2 * Color.green(colourTexture) * 60 / 255,
				2 * Color.blue(colourTexture) * 60 / 255), colourStyle.getPixel(3, 3));

		int pencilTexture = BitmapFactory.decodeResource(res, R.drawable.overlay3).getPixel(0, 0);
		Bitmap pencilStyle = new ProcessBitmap(activity).doInBackground(photo, pencil, colour, res, 24);
		// light base: 255 - 2 * (255 - texture) * (255 - base) / 255
		assertEquals(Color.rgb(255 - 2 * (255 - Color.red(pencilTexture)) * 55 / 255,
				255 - 2 * (255 - Color.green(pencilTexture)) * 55 / 255,
				255 - 2 * (255 - Color.blue(pencilTexture)) * 55 / 255), pencilStyle.getPixel(3, 3));

		// Styles 0 and 37 hand back the photo object itself.
		assertSame(photo, new ProcessBitmap(activity).doInBackground(photo, pencil, colour, res, 0));
		assertSame(photo, new ProcessBitmap(activity).doInBackground(photo, pencil, colour, res, 37));
	}
}
