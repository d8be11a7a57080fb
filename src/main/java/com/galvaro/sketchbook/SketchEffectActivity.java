/*
 * Loads the image named by the intent's content URI, scales it to a square as wide as the screen,
 * and runs a background task that turns one copy into a sketch. When that task finishes,
 * pic_result holds the sketch, an animated BlurView reveals it under a white overlay with a moving
 * hand image, and a colour-dodge sketch of the original is built for the sketch gallery. The
 * sketchDone flag, set only when the reveal animation ends, gates the sketch, frame and text
 * panels and the Done button. Done captures user_layout as a JPEG, registers it with the media
 * store and passes its content URI to ShareActivity. The size, colour, font and edit controls all
 * act on one shared overlay TextView.
 */
package com.galvaro.sketchbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeto.FontAdapter;
import com.meldeto.FrameAdapter;
import com.meldeto.SketchAdapter;
import com.ads.MyAdmob;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.evdenia.FrameListener;
import com.evdenia.TextviewListerner;
import com.util.ActivityHandler;
import com.util.ContentUriProvider;
import com.util.ProcessBitmap;
import com.util.SecondSketchFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SketchEffectActivity extends AppCompatActivity {
	ActivityHandler activityHelper;
	Bitmap pic_result, pic_forSketch, pic_forDraw, userImage,
			colorSketchedImage;
	FrameLayout viewContainer;
	Canvas bitmapCanvas;
	ImageView croped_imageview;
	int intensity = 1;
	boolean lineOne = true, moveforword = true, MoveBack = false;
	boolean sketchDone = false;
    private  MyAdmob admob;

	/**
	 * Requires an existing file and throws IllegalArgumentException otherwise. It adds the image
	 * to the MediaStore images collection under the file's name, rethrowing FileNotFoundException
	 * as IllegalStateException, then broadcasts a media-scanner request for the file path.
	 */
	public static void notifySystemGallery(Context context, File bmp) {
		if (bmp == null || !bmp.exists()) {
			throw new IllegalArgumentException("bmp should not be null");
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp.getAbsolutePath(), bmp.getName(), null);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException("File couldn't be found");
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bmp)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sketch_effect);

		// The ad helper is created before any early finish, so every later show call in the click
		// handlers and dialogs has an instance.
		admob=new MyAdmob(this);
		admob.createAdmobInterstitial();

		// With no data URI, none of the views, the helper or the text view are set up, and the
		// else branch only toasts and finishes.
		Uri displayUri = getIntent().getData();
		if (displayUri != null) {
			croped_imageview =  findViewById(R.id.user_img);
			viewContainer =  findViewById(R.id.viewContainer);
			activityHelper = new ActivityHandler(this, this);
			try {

				// Opened read-only. If the provider cannot open the URI, the FileNotFoundException
				// (an IOException) goes to the catch below, which toasts and finishes.
				ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(displayUri, "r");

				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				// decodeFileDescriptor returns null for content it cannot decode, so both null
				// checks below handle an unreadable image.
				userImage = BitmapFactory.decodeFileDescriptor(fileDescriptor);
				if (userImage != null) {
					// Width and height are both the screen width, so a 1080-pixel-wide screen
					// gives 1080×1080 whatever the source's aspect ratio. The false flag turns off
					// filtering, so scaling samples pixels rather than smoothing them. The later
					// pixel blend walks two bitmaps built from this one square size.
					userImage=Bitmap.createScaledBitmap(userImage,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().widthPixels,false);
				}
				if (userImage != null) {
					// These are independent mutable ARGB_8888 copies. pic_result is replaced by
					// the sketch when the task finishes. pic_forDraw is first the filter input and
					// is then erased and reused as the reveal canvas, so the order of those two
					// uses matters.
					pic_result = userImage.copy(Bitmap.Config.ARGB_8888, true);
					pic_forSketch = userImage.copy(Bitmap.Config.ARGB_8888, true);
					pic_forDraw = userImage.copy(Bitmap.Config.ARGB_8888, true);
					// The static image stays hidden while the sketch is computed and animated.
					// BlurView makes it visible again, showing the finished sketch.
					croped_imageview.setVisibility(View.INVISIBLE);
					// start craeting Sketch Effect
					new SketchAsnyTaskFirst().execute();
				} else {
					Toast.makeText(SketchEffectActivity.this,
							"Some  Problem Occured!! Please try again",
							Toast.LENGTH_LONG).show();
					// finish() does not return from onCreate, so the text view and gallery setup
					// below still runs on this path.
					finish();
				}
				parcelFileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(SketchEffectActivity.this,
						"Some  Problem Occured!! Please try again",
						Toast.LENGTH_LONG).show();
				finish();
			}

			// Text view for edit Text Function
			tv =  findViewById(R.id.text_view);
			// tv and both values are fields declared further down. Their initializers run before
			// onCreate, so the overlay text starts at 30 sp in red.
			tv.setTextSize(sizeProgress);
			tv.setTextColor(currentColor);
			// Adds a black shadow with alpha 100 of 255, offset 3 px right and down.
			tv.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));

			ImageView iv =findViewById(R.id.headerSketch);

			// Text Listener for Adjusting text into TextView //
			new TextviewListerner(tv, iv.getHeight(), croped_imageview).applyListener();

			// Set First Gallery (Sketch)
			((Gallery) findViewById(R.id.gallerySketchs))
					.setAdapter(new SketchAdapter(SketchEffectActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.img120), getResources()));

			// Set second Gallery (Frame)
			Gallery frameGallery = findViewById(R.id.galleryFrames);
			// Frame selections are handled by FrameListener, which is given the frame_img view.
			frameGallery.setAdapter(new FrameAdapter(SketchEffectActivity.this));
			frameGallery.setOnItemClickListener(new FrameListener(findViewById(R.id.frame_img)));

			// Button listeners are registered only on the successful-load path.
			clicklistner();

		} else {
			Toast.makeText(SketchEffectActivity.this,
					"Some  Problem Occured!! Please try again",
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	// Click Listener
	private void clicklistner() {

		// sketches
		 findViewById(R.id.btnSketches).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each panel button first hides the other panels, so at most one of the
						// sketch gallery, the frame gallery and the text editor is open.
						findViewById(R.id.galleryFrames).setVisibility(View.GONE);
						findViewById(R.id.shutter_text).setVisibility(View.GONE);
						findViewById(R.id.text_layout).setVisibility(View.GONE);
						findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
						((Gallery) findViewById(R.id.gallerySketchs))
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// The item listener is replaced on every press of this
										// button. The gallery can only be opened after sketchDone,
										// and by then onPostExecute has set colorSketchedImage and
										// the reveal has filled pic_forDraw with the sketch.
										new ProcessBitmap(SketchEffectActivity.this).execute(userImage, pic_forDraw,
												colorSketchedImage,
												getResources(), position);
									}
								});

						// Pressing the button again closes an open gallery. isShown is also false
						// when an ancestor is hidden, and then this press opens the gallery
						// instead.
						if (findViewById(R.id.gallerySketchs).isShown()) {
							findViewById(R.id.gallerySketchs).setVisibility(
									View.GONE);
						} else {

							// Before the reveal animation ends, opening a panel only shows a wait
							// toast. Closing a panel is never gated.
							if(sketchDone) {
								admob.showAdmobInterstitial();
								findViewById(R.id.gallerySketchs)
										.setVisibility(View.VISIBLE);
							}else{
								Toast.makeText(SketchEffectActivity.this,"Please Wait Sketching is going on...",Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		// Frames
		 findViewById(R.id.btnFrames).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.gallerySketchs)
								.setVisibility(View.GONE);
						findViewById(R.id.shutter_text)
								.setVisibility(View.GONE);
						findViewById(R.id.text_layout).setVisibility(View.GONE);
						findViewById(R.id.user_layout).setVisibility(
								View.VISIBLE);
						if (findViewById(R.id.galleryFrames).isShown()) {
							findViewById(R.id.galleryFrames).setVisibility(
									View.GONE);

						} else {
							if(sketchDone) {
								admob.showAdmobInterstitial();
								findViewById(R.id.galleryFrames)
										.setVisibility(View.VISIBLE);
							}else{
								Toast.makeText(SketchEffectActivity.this,"Please Wait Sketching is going on...",Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

		// Done
		findViewById(R.id.btnDoneSketches).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// savePhoto sets imageUri on success. On failure it toasts and finishes
						// the activity itself, so the null branch below is also reached.
						if (sketchDone) {
							savePhoto();
							if (imageUri != null) {
								Intent i = new Intent(SketchEffectActivity.this,
										ShareActivity.class);
								i.setData(imageUri);
								// The read grant lets ShareActivity open the provider's content
								// URI.
								i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								startActivity(i);
								Toast.makeText(getApplicationContext(), "Sketch is saved at location: "+imageUri, Toast.LENGTH_SHORT)
										.show();

								finish();
								admob.showAdmobInterstitial();
							}else{
								Toast.makeText(SketchEffectActivity.this,"Some  Problem Occured!! Please try again",
										Toast.LENGTH_LONG).show();
								finish();
							}
						} else {
							Toast.makeText(SketchEffectActivity.this,"Please Wait Sketching is going on...",Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Text
		 findViewById(R.id.btnText).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.galleryFrames)
								.setVisibility(View.GONE);
						findViewById(R.id.gallerySketchs).setVisibility(
								View.GONE);

						// Text mode shows both shutter_text and text_layout. user_layout becomes
						// INVISIBLE rather than GONE, so it keeps its place in the layout.
						if (findViewById(R.id.shutter_text).isShown()) {
							findViewById(R.id.shutter_text).setVisibility(
									View.GONE); // text layout
							findViewById(R.id.text_layout).setVisibility(
									View.GONE);
							findViewById(R.id.user_layout).setVisibility(
									View.VISIBLE);
						} else {
							if(sketchDone) {
								admob.showAdmobInterstitial();
								findViewById(R.id.shutter_text).setVisibility(
										View.VISIBLE); // text layout
								findViewById(R.id.text_layout).setVisibility(
										View.VISIBLE);
								findViewById(R.id.user_layout).setVisibility(
										View.INVISIBLE);
							}else{
								Toast.makeText(SketchEffectActivity.this,"Please Wait Sketching is going on...",Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

		// Color
		 findViewById(R.id.color).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The colour and size buttons close the text editor and restore the image
						// layout around their dialogs.
						findViewById(R.id.text_layout).setVisibility(
								View.GONE);
						findViewById(R.id.user_layout).setVisibility(
								View.VISIBLE);
						colorpicker();
					}
				});

		// Size
		 findViewById(R.id.size).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sizeDialog();
						findViewById(R.id.text_layout).setVisibility(
								View.GONE);
						findViewById(R.id.user_layout).setVisibility(
								View.VISIBLE);
					}
				});

		// Font
		 findViewById(R.id.font).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCustomFontDialog();
					}
				});

		// Edit Text
		 findViewById(R.id.edit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Switches between the text editor and the image layout. This button is
						// not gated by sketchDone.
						if (findViewById(R.id.text_layout).isShown()) {
							findViewById(R.id.user_layout).setVisibility(
									View.VISIBLE);
							findViewById(R.id.text_layout).setVisibility(
									View.GONE);
						} else {
							findViewById(R.id.text_layout).setVisibility(
									View.VISIBLE);
							findViewById(R.id.user_layout).setVisibility(
									View.INVISIBLE);
						}
					}
				});

	}

	// click handler of Text
	public void textLayoutClick(View v) {
		// Takes a View, the signature used for layout onClick handlers. Only text_text_btn raises
		// the keyboard. Any other id commits the edit: it hides the editor and the keyboard, then
		// copies the typed text into the overlay TextView and shows it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText ed =  findViewById(R.id.edit_text);
		switch (v.getId()) {
		case R.id.text_text_btn:
			imm.showSoftInput(ed, 0);
			break;
		default:
			findViewById(R.id.user_layout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.text_layout)
					.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
			tv.setText(ed.getText());
			tv.setVisibility(View.VISIBLE);
			tv.invalidate();
			break;
		}
	}

	private void savePhoto() {
		// Captures whatever user_layout currently draws at its current size, including the overlay
		// text.
		View view = findViewById(R.id.user_layout);
		view.invalidate();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// getDrawingCache(true) asks for the autoscaled cache.
		String savedImage = saveImage(view.getDrawingCache(true));
		if (savedImage != null) {
			imageUri = ContentUriProvider.getUriForFile(SketchEffectActivity.this,
					"com.galvaro.sketchbook.provider", new File(savedImage));
		}else{
			Toast.makeText(SketchEffectActivity.this,"Some  Problem Occured!! Please try again",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}


	/**
	 * sizeProgress is in sp and stays between 20 and 55 through the size dialog. currentColor is
	 * where the colour picker starts.
	 */
	private int sizeProgress = 30, currentColor = Color.RED;
	private Uri imageUri = null;

	// Code for Saving Image
	private String saveImage(Bitmap finalBitmap) {

		String paths = null;
		try {
			// The folder is named after app_name under the external storage root. mkdir creates
			// only this last level.
			File myDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
			if (!myDir.exists()) {
				myDir.mkdir();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The bitmap is compressed at JPEG quality 100 into memory first, so no file exists
			// until compression has finished.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String fileloc = myDir.toString();
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
			String dateStamp = sdf.format(new Date());
			String fname = dateStamp + ".jpg";
			File file = new File(fileloc, fname);
			FileOutputStream fo = new FileOutputStream(file);
			try {
				fo.write(bytes.toByteArray());
				fo.flush();
			} finally {
				fo.close();
			}
			// The path is recorded before the gallery is notified. If notifySystemGallery throws,
			// the catch swallows it and the path is still returned.
			paths = file.getAbsolutePath();
            notifySystemGallery(SketchEffectActivity.this, file);

		} catch (Exception e) {
			// Any failure before the path is recorded leaves the result null, which savePhoto
			// treats as a failed save.
			e.printStackTrace();
		}
		return paths;
	}

	// For Size Seekbar
	private void sizeDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				SketchEffectActivity.this);

		alert.setTitle("Adjust Text Size");

		SeekBar seekBar = new SeekBar(SketchEffectActivity.this);
		// Progress 0 to 35 plus an offset of 20 gives 20 to 55 sp. The default 30 starts the thumb
		// at 10. setProgress runs before the listener is attached, so it triggers no callback.
		seekBar.setMax(35);
		seekBar.setProgress(sizeProgress - 20);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each change is applied to the text at once and kept. The Ok button below only
				// dismisses the dialog.
				sizeProgress = 20 + progress;
				tv.setTextSize(sizeProgress);
				tv.invalidate();

			}
		});
		alert.setView(seekBar);

		alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		alert.create();
		alert.show();
	}

	private TextView tv;

	private void openCustomFontDialog() {
		// Indexed by the clicked list position, so this array must have the same order and count
		// as FontAdapter's items. createFromAsset throws a RuntimeException if a name has no
		// matching font asset.
		final String[] fontsPaths = new String[] { "SKETCHYCOMIC.TTF",
				"adrip.ttf", "ANVIL.ttf", "blow.ttf", "Buffied.ttf",
				"SNAP.ttf", "babybloc.ttf", "batmfa.ttf", "brannbollfet.ttf",
				"calphi.ttf", "caviardreams.ttf", "cheri.ttf", "chinrg.ttf",
				"floralie.ttf", "gisele.ttf", "goodfoot.ttf",
				"halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf",
				"ihatcs.ttf", "jester.ttf", "josheoriginal.ttf",
				"korean_calligraphy.ttf" };

		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.font_list, null, false);

		ListView listView = v.findViewById(R.id.id_list_view);
		listView.setAdapter(new FontAdapter(this));

		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.requestFocus(0);
		final Dialog listDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		listDialog.setTitle("Select Font");
		listDialog.setContentView(v);
		listDialog.setCancelable(true);
		// The dialog is anchored to the top-left on a translucent full-screen theme.
		listDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		listDialog.show();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				Typeface propFont = Typeface.createFromAsset(getAssets(),
						fontsPaths[position]);
				tv.setTypeface(propFont);
				tv.invalidate();

				listDialog.dismiss();
				admob.showAdmobInterstitial();

			}

		});

	}

	public void colorpicker() {
		// Starts from currentColor, so reopening shows the last chosen colour. Cancel changes
		// nothing.
		final AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				SketchEffectActivity.this, currentColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						tv.setTextColor(color);
						tv.invalidate();
						currentColor = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action. Only "Yes" finishes, and setCancelable(false) keeps
		// back presses and outside touches from dismissing the prompt.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		// set dialog message
		alertDialogBuilder
				.setMessage("All changes will be lost,"
						+ "Do you want to continue?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								SketchEffectActivity.this.finish();
								admob.showAdmobInterstitial();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	// Animated view that reveals the sketch with a moving drawing hand
	public class BlurView extends View {

		/**
		 * The paint is white with SRC_OUT. On the opaque overlay it punches a transparent hole,
		 * because the source is kept only where the destination is transparent.
		 */
		private Paint mPaint;
		Canvas pcanvas;
		/**
		 * Tilltime counts the random-wandering frames, and there are 400 of them before the row
		 * sweep starts.
		 */
		int mHeight, mWidth, Tilltime = 0;
		long mInterpolateTime;
		PointF mImagePos = new PointF();
		PointF mImageSource = new PointF();
		PointF mImageTarget = new PointF();
		int r = 0, x = 0, y = 0;
		Bitmap bitmap, bmOverlay;

		Context context;

		public BlurView(Context context) {

			super(context);
			this.context = context;
			setFocusable(true);

			setBackgroundColor(Color.WHITE);

			mPaint = new Paint();

			mPaint.setColor(Color.WHITE);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

			mPaint.setAntiAlias(true);

			// The overlay matches the square bitmap's size.
			bmOverlay = Bitmap.createBitmap(pic_forDraw.getWidth(),
					pic_forDraw.getHeight(), Bitmap.Config.ARGB_8888);

			pcanvas = new Canvas(bmOverlay);
			// This runs after the background filter has finished with pic_forDraw, so erasing it
			// to white does not affect the sketch. From here on it holds the revealed-so-far
			// picture.
			pic_forDraw.eraseColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Layer order for each frame: the sketch first, then the overlay with the new hole,
			// then the hand image at the pen point.
			canvas.drawBitmap(pic_result, 0, 0, null);

			pcanvas.drawBitmap(pic_forDraw, 0, 0, null);
			// The radius is height/20 with integer division, so a 1080-pixel square gives a
			// 54-pixel pen.
			pcanvas.drawCircle(mImagePos.x, mImagePos.y,
					pic_result.getHeight() / 20, mPaint);
			update();
			// Each frame schedules the next. Once update hides viewContainer, the view stops being
			// drawn and this loop ends.
			invalidate();

			canvas.drawBitmap(bmOverlay, 0, 0, null);

			// The sketch plus the holed overlay is written back into pic_forDraw. The next frame
			// rebuilds the overlay from it, so revealed areas build up across frames.
			bitmapCanvas = new Canvas(pic_forDraw);
			bitmapCanvas.drawBitmap(pic_result, 0, 0, null);
			bitmapCanvas.drawBitmap(bmOverlay, 0, 0, null);

			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.drawing_hand), mImagePos.x, mImagePos.y,
					null);
			intensity = 20;
		}

		public void update() {
			// In phase one, every 200 ms the previous target becomes the start point and a new
			// random point in the bitmap becomes the target. On the first frame mInterpolateTime
			// is 0, so a target is picked at once.
			if (Tilltime < 400) {
				long now = SystemClock.uptimeMillis();
				float duration = 200.0f;
				if (now - mInterpolateTime > duration) {
					mImageSource.set(mImageTarget);
					mImageTarget.x = (float) (Math.random() * pic_forDraw
							.getWidth());
					mImageTarget.y = (float) (Math.random() * pic_forDraw
							.getHeight());
					mInterpolateTime = now;
				}
				// time stays between 0 and 1 because the target is reset once the 200 ms run out.
				// The smoothstep eases the motion in and out: 0.5 maps to 0.5, and 0.25 maps to
				// about 0.156.
				float time = (now - mInterpolateTime) / duration;
				time = time * time * (3 - 2 * time);
				mImagePos.x = mImageSource.x
						+ (mImageTarget.x - mImageSource.x) * time;
				mImagePos.y = mImageSource.y
						+ (mImageTarget.y - mImageSource.y) * time;
				Tilltime++;
			} else {
				// In phase two, the pen jumps once to the top row. lineOne, moveforword and
				// MoveBack are activity fields, so this sweep state lives outside the view.
				if (lineOne) {
					mImagePos.y = 0;
					lineOne = false;
				}
				if (mImagePos.y <= pic_forDraw.getHeight()) {
					// The pen snakes across the image: at the left edge it turns right, at the
					// right edge it turns left, and each turn moves it down by height/20. For 1080
					// px the steps are 54 px, giving about 20 frames per row.
					if (mImagePos.x <= 0) {
						moveforword = true;
						MoveBack = false;
						mImagePos.y += pic_result.getHeight() / 20;
					} else if (mImagePos.x >= pic_forDraw.getWidth()) {
						moveforword = false;
						MoveBack = true;
						mImagePos.y += pic_result.getHeight() / 20;
					}
					if (moveforword) {
						mImagePos.x += pic_forDraw.getWidth() / 20;
					} else if (MoveBack) {
						mImagePos.x -= pic_result.getWidth() / 20;
					}
				} else {
					// Once the pen passes the bottom edge, the reveal is complete. The animated
					// container is swapped for the static ImageView showing the sketch, and the
					// panels are unlocked.
					sketchDone = true;
					viewContainer.setVisibility(View.INVISIBLE);
					croped_imageview.setVisibility(View.VISIBLE);
					croped_imageview.setImageBitmap(pic_result);
					Toast.makeText(SketchEffectActivity.this,
							"Your Sketch is Done...", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int ow, int oh) {
			super.onSizeChanged(w, h, ow, oh);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The measure specs are ignored and the view is always the sketch bitmap's size.
			setMeasuredDimension(pic_result.getWidth(), pic_result.getHeight());
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touch down and move record the coordinates and redraw. Returning true consumes the
			// whole gesture.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				x = (int) event.getX();
				y = (int) event.getY();
				invalidate();
				break;
			}

			return true;
		}

	}

	// code for create Sketch Effect
	public class SketchAsnyTaskFirst extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialogD;
		Bitmap bitmap, eff;

		protected void onPreExecute() {
			dialogD = ProgressDialog.show(SketchEffectActivity.this, "",
					"Sketching...");
			// The progress dialog cannot be dismissed while filtering runs.
			dialogD.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... argss) {
			// The filter runs off the UI thread on pic_forDraw, which must not yet have been
			// erased by BlurView.
			eff = new SecondSketchFilter().getSimpleSketch(pic_forDraw);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// pic_result must be set before BlurView is built, because its measure and draw read
			// this bitmap.
			pic_result = eff;
			viewContainer.setVisibility(View.VISIBLE);
			viewContainer.addView(new BlurView(SketchEffectActivity.this));

			// The colour sketch is built on the UI thread from the unaltered scaled photo.
			colorSketchedImage = ColorSketch(userImage);

			croped_imageview.setVisibility(View.INVISIBLE);
			dialogD.dismiss();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}

			super.onPostExecute(v);

		}
	}

	/**
	 * Makes a pencil-style colour sketch: grayscale, invert, Gaussian blur of radius 3, then a
	 * colour-dodge of the original against that blurred inverse. Each stage goes through an
	 * ARGB_8888 Bitmap and back to an int array.
	 */
	private Bitmap ColorSketch(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		int[] pixels = AndroidUtils.bitmapToIntArray(original);

		GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
		grayscaleFilter.setDimensions(width, height);
		pixels = grayscaleFilter.filter(pixels, width, height);
		Bitmap grayScaleimage = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		pixels = AndroidUtils.bitmapToIntArray(grayScaleimage);

		InvertFilter invertFilter = new InvertFilter();
		pixels = invertFilter.filter(pixels, width, height);

		Bitmap invertimage = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		pixels = AndroidUtils.bitmapToIntArray(invertimage);

		GaussianFilter gaussianFilter = new GaussianFilter();
		gaussianFilter.setRadius(3f);
		pixels = gaussianFilter.filter(pixels, width, height);

		Bitmap blurImage = Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
		// The blurred layer is the source and the original is the layer. Each channel is therefore
		// original×256/(255−blur), so the original's colours are kept and lightened.
		return Bitmap.createBitmap(ColorDodgeBlend(blurImage, original, false));
	}

	/**
	 * Computes in1×256/(255−in2), capped at 255. For example, in1 100 with in2 55 gives 25600/200
	 * = 128, and with in2 155 it gives 256, capped to 255. When in2 is 255, the division by zero
	 * is skipped and 255 is returned.
	 */
	private int colordodge(int in1, int in2) {
		float result = in2;
		if (in2 != 255.0f) {
			result = Math.min(255,
					(((long) in1 << 8) / (255.0f - in2)));
		}
		return (int) result;
	}

	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer,
			Boolean isColour) {

		// imageA is a mutable copy that becomes the output. imageB is a temporary copy and is
		// recycled once its pixels are read.
		Bitmap imageA = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap imageB = layer.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffIn1 = IntBuffer.allocate(imageA.getWidth()
				* imageA.getHeight());
		imageA.copyPixelsToBuffer(buffIn1);
		buffIn1.rewind();

		IntBuffer buffIn2 = IntBuffer.allocate(imageB.getWidth()
				* imageB.getHeight());
		imageB.copyPixelsToBuffer(buffIn2);
		buffIn2.rewind();

		IntBuffer buffOut = IntBuffer.allocate(imageA.getWidth()
				* imageA.getHeight());
		buffOut.rewind();

		// The loop walks imageA's pixel count, so layer must hold at least as many pixels. Both
		// inputs here come from the same square photo.
		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffIn2.get();
			int srcInt = buffIn1.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);
			int redValueFinal = colordodge(redValueFilter, redValueSrc);
			int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
			int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);
			// Alpha is forced to 255, so the result is fully opaque.
			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);

			// When the flag is true, each pixel becomes pure black or white: saturation is zeroed,
			// and value is thresholded at 0.9. A null flag would fail when unboxed here.
			if (isColour) {
				float[] HSV = new float[3];
				Color.colorToHSV(pixel, HSV);
				HSV[1] = 0.0f;
				if (HSV[2] <= 0.9f) {
					HSV[2] = 0.0f;
				} else {
					HSV[2] = 1.0f;
				}
				pixel = Color.HSVToColor(HSV);
			}

			buffOut.put(pixel);
		}

		// The output buffer is rewound so copyPixelsFromBuffer reads from the first pixel.
		buffOut.rewind();

		imageA.copyPixelsFromBuffer(buffOut);
		imageB.recycle();

		return imageA;
	}
	

}
