package com.galvaro.sketchbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helper: a photo with shapes, and the app's start run until its sketch is done. */
final class Sketching {

	private Sketching() {
	}

	/** A PNG file of a white photo with a black square and a red disc on it. */
	static File photo(File dir) throws IOException {
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawRect(40, 40, 100, 100, paint);
		paint.setColor(Color.RED);
		canvas.drawCircle(140, 140, 30, paint);
		File file = new File(dir, "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Starts the app as the system does when it opens a photo with it. */
	static SketchEffectActivity open(Uri photo) {
		return Robolectric.buildActivity(SketchEffectActivity.class, new Intent(Intent.ACTION_VIEW, photo))
				.setup().get();
	}

	/** Lets the background sketching finish and returns the reveal view that it puts in place. */
	static View untilSketched(SketchEffectActivity activity) throws InterruptedException {
		FrameLayout container = activity.findViewById(R.id.viewContainer);
		for (int i = 0; i < 3000 && container.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return container.getChildAt(0);
	}

	/** Lets the background sketching finish, then draws the reveal's frames until it reports done. */
	static void untilDone(SketchEffectActivity activity) throws InterruptedException {
		View reveal = untilSketched(activity);
		Canvas canvas = new Canvas(Bitmap.createBitmap(reveal.getMeasuredWidth(), reveal.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 5000 && !activity.sketchDone; frame++) {
			reveal.draw(canvas);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
