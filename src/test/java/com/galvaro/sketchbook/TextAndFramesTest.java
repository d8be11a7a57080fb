/*
 * Drives the sketch screen's text and frame tools through Robolectric. Setup opens
 * SketchEffectActivity on a photo made in the temporary folder and runs Sketching.untilDone on it.
 * Each test then clicks buttons, touches views or uses dialogs, and checks visibilities, the
 * caption's text, colour, size, typeface and position, and the frame bitmap.
 */
package com.galvaro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextAndFramesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SketchEffectActivity activity;
	private TextView text;

	@Before
	public void sketchAPhoto() throws Exception {
		activity = Sketching.open(Uri.fromFile(Sketching.photo(folder.getRoot())));
		Sketching.untilDone(activity);
		text = activity.findViewById(R.id.text_view);
	}

	/**
	 * Idling the main looper after the click runs the work the click posted, such as showing a
	 * dialog, before the test asserts.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void typedTextGoesOnThePicture() {
		// The text tool hides the user panel as INVISIBLE, not GONE, while the text panel is up.
		click(R.id.btnText);
		assertEquals(View.VISIBLE, visibility(R.id.shutter_text));
		assertEquals(View.VISIBLE, visibility(R.id.text_layout));
		assertEquals(View.INVISIBLE, visibility(R.id.user_layout));

		((EditText) activity.findViewById(R.id.edit_text)).setText("Hello sketch");
		// This button raises the soft keyboard but leaves the caption empty; the typed text
		// reaches the caption only at text_ok.
		click(R.id.text_text_btn);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		assertEquals(View.VISIBLE, visibility(R.id.text_layout));
		assertEquals("", text.getText().toString());

		click(R.id.text_ok);
		assertEquals("Hello sketch", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(View.GONE, visibility(R.id.text_layout));
		assertEquals(View.VISIBLE, visibility(R.id.user_layout));

		click(R.id.edit);
		assertEquals(View.VISIBLE, visibility(R.id.text_layout));
		assertEquals(View.INVISIBLE, visibility(R.id.user_layout));
	}

	/** Touches the colour dialog's hue bar halfway down, which picks cyan from red. */
	private AlertDialog pickCyan() {
		// The dialog is read as the latest one shown, so the colour button must be clicked first;
		// x = 1 keeps the touch inside the hue bar.
		click(R.id.color);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long now = SystemClock.uptimeMillis();
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
		return dialog;
	}

	@Test
	public void colourDialogSetsTheTextColourOnlyOnOk() {
		// Cancelling keeps red, the caption's colour before any pick, so the touched hue is not
		// applied until OK.
		pickCyan().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, text.getCurrentTextColor());

		pickCyan().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.CYAN, text.getCurrentTextColor());
	}

	@Test
	public void seekBarSetsTheTextSize() {
		click(R.id.size);
		// The size dialog's custom view is the seek bar, starting at 10. Progress 15 must give 35
		// sp, scaled by scaledDensity because getTextSize reports pixels.
		SeekBar seekBar = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(10, seekBar.getProgress());
		seekBar.setProgress(15);
		assertEquals(35f * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
	}

	@Test
	public void fontRowSetsThatAssetFont() {
		click(R.id.font);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView fonts = dialog.findViewById(R.id.id_list_view);
		assertEquals(23, fonts.getAdapter().getCount());
		// Row 9 of the 23 is expected to set calphi.ttf from the assets.
		fonts.performItemClick(null, 9, 9);

		Paint mono = new Paint(text.getPaint());
		mono.setTypeface(Typeface.createFromAsset(activity.getAssets(), "calphi.ttf"));
		Paint plain = new Paint(text.getPaint());
		plain.setTypeface(Typeface.DEFAULT);
		// The word's width under the caption's paint must match the asset font and differ from the
		// default, so the typeface changed and not just the size. The pick also closes the dialog.
		assertEquals(mono.measureText("mill"), text.getPaint().measureText("mill"), 0.01f);
		assertNotEquals(plain.measureText("mill"), text.getPaint().measureText("mill"), 0.01f);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Touches go to the caption itself with zero down and event times, and the looper is then
	 * idled so the resulting layout has run.
	 */
	private void touch(int action, float x, float y) {
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragMovesTheTextInsideThePicture() {
		text.setText("Drag me");
		shadowOf(Looper.getMainLooper()).idle();
		// Moving from (100, 100) to (130, 140) is a shift of 30 by 40, read back as the caption's
		// left and top.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 130, 140);
		assertEquals(30, text.getLeft());
		assertEquals(40, text.getTop());

		// past the picture's left and top edges it stays where it was
		touch(MotionEvent.ACTION_MOVE, 60, 70);
		// (60, 70) lies 40 left of and 30 above the touch-down, past both edges, so the margins
		// keep 30 and 40.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		assertEquals(30, params.leftMargin);
		assertEquals(40, params.topMargin);
	}

	@Test
	public void frameTapPutsThatFrameOnThePicture() {
		click(R.id.btnFrames);
		Gallery frames = activity.findViewById(R.id.galleryFrames);
		assertTrue(frames.isShown());
		// Position and id 1 select the gallery's second frame, whose bitmap goes into frame_img.
		frames.performItemClick(null, 1, 1);

		ImageView frame = activity.findViewById(R.id.frame_img);
		// frame 2 is the green one
		assertEquals(Color.rgb(30, 150, 50), ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));
		click(R.id.btnFrames);
		assertFalse(frames.isShown());
	}
}
