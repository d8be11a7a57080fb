/*
 * Robolectric tests of the sketch screen opened by a VIEW intent. They cover the progress dialog
 * while the photo is sketched in the background, and leaving with a toast when the photo can't be
 * read. They also cover the reveal of a grey sketch, the panels and Done refusing to work early,
 * the style gallery, and the confirm dialog on back. Sketching makes the photo and waits for the
 * background work.
 */
package com.galvaro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SketchEffectActivityTest {
	private static final String WAIT = "Please Wait Sketching is going on...";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SketchEffectActivity openPhoto() throws Exception {
		return Sketching.open(Uri.fromFile(Sketching.photo(folder.getRoot())));
	}

	/**
	 * This assumes user_img holds a BitmapDrawable, and the cast fails otherwise.
	 */
	private static Bitmap shown(SketchEffectActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.user_img)).getDrawable()).getBitmap();
	}

	@Test
	public void startsSketchingTheOpenedPhoto() throws Exception {
		SketchEffectActivity activity = openPhoto();

		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.user_img).getVisibility());
		// Until viewContainer gets its first child, user_img stays invisible and the progress
		// dialog shows. After that child appears, the dialog is dismissed.
		assertTrue(Sketching.untilSketched(activity) instanceof SketchEffectActivity.BlurView);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leavesWithAToastWithoutAPhotoItCanRead() throws Exception {
		File notAPicture = folder.newFile("notes.txt");
		Files.write(notAPicture.toPath(), "not a picture".getBytes());
		for (Intent intent : new Intent[] { new Intent(Intent.ACTION_VIEW),
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(notAPicture)) }) {
			// create() alone is enough here, because the activity finishes during onCreate. The
			// first intent has no data, and the second points at a text file.
			SketchEffectActivity activity = Robolectric.buildActivity(SketchEffectActivity.class, intent).create()
					.get();
			assertTrue(activity.isFinishing());
			// The double space is part of the expected text.
			assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void revealsAGreySketchOfThePhoto() throws Exception {
		SketchEffectActivity activity = openPhoto();
		Sketching.untilDone(activity);

		assertEquals("Your Sketch is Done...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_img).getVisibility());
		Bitmap sketch = shown(activity);
		// The sketch is expected square at the screen width, whatever the photo's 200 px size.
		int side = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(side, sketch.getWidth());
		assertEquals(side, sketch.getHeight());
		// the photo is 200 px: its black square's left edge is at 40, its white ground flat
		float scale = side / 200f;
		// On a 1080 px wide screen the scale is 5.4, so the edge is sampled at (216, 378) on the
		// square's left side, and the ground at (54, 972).
		int edge = sketch.getPixel(Math.round(40 * scale), Math.round(70 * scale));
		int insideSquare = sketch.getPixel(Math.round(70 * scale), Math.round(70 * scale));
		int ground = sketch.getPixel(Math.round(10 * scale), Math.round(180 * scale));
		// The edge must be a dark grey, while the square's flat inside and the flat ground both
		// stay above 240.
		assertTrue(Color.red(edge) < 100);
		assertEquals(Color.red(edge), Color.green(edge));
		assertEquals(Color.red(edge), Color.blue(edge));
		assertTrue(Color.red(insideSquare) > 240);
		assertTrue(Color.red(ground) > 240);
	}

	@Test
	public void panelsAndDoneWaitForTheSketch() throws Exception {
		SketchEffectActivity activity = openPhoto();
		for (int button : new int[] { R.id.btnSketches, R.id.btnFrames, R.id.btnText, R.id.btnDoneSketches }) {
			// reset clears the last toast, so each button must raise the wait toast itself.
			ShadowToast.reset();
			activity.findViewById(button).performClick();
			assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.gallerySketchs).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.galleryFrames).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.shutter_text).getVisibility());
		// Done pressed before the sketch is ready starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eachStylePutsItsOwnPictureInPlace() throws Exception {
		SketchEffectActivity activity = openPhoto();
		Sketching.untilDone(activity);

		activity.findViewById(R.id.btnSketches).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery styles = activity.findViewById(R.id.gallerySketchs);
		assertTrue(styles.isShown());
		assertEquals(37, styles.getAdapter().getCount());
		Set<Integer> looks = new HashSet<>();
		Bitmap before = shown(activity);
		for (int style : new int[] { 2, 4, 6, 9, 12, 30 }) {
			// The position and id are both the style number. The new picture arrives later, so the
			// loop waits up to 30 seconds (3000 × 10 ms) for user_img to hold a different bitmap.
			styles.performItemClick(null, style, style);
			for (int i = 0; i < 3000 && shown(activity) == before; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Bitmap after = shown(activity);
			assertNotSame("style " + style, before, after);
			int[] pixels = new int[after.getWidth() * after.getHeight()];
			after.getPixels(pixels, 0, after.getWidth(), 0, 0, after.getWidth(), after.getHeight());
			// Hashing every pixel checks that the six styles give six different pictures, not
			// merely six new Bitmap objects.
			looks.add(Arrays.hashCode(pixels));
			before = after;
		}
		assertEquals(6, looks.size());

		// A second press of the button hides the gallery again.
		activity.findViewById(R.id.btnSketches).performClick();
		assertFalse(styles.isShown());
	}

	@Test
	public void backAsksBeforeLosingTheChanges() throws Exception {
		SketchEffectActivity activity = openPhoto();

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the activity open, and the positive one below finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
