package com.galvaro.sketchbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start, as the system does it: opens the photo given by -Dphoto with SketchEffectActivity,
 * lets it sketch, presses Done and tells where the picture was saved and which screen opened. The
 * saved picture is copied into target/, since the app's storage lasts only for the run. A missing
 * file, or a photo that the app refuses (it shows a toast and finishes), fails at once with that reason.
 * Run: mvn -B test -Dtest=StartSketch -Dphoto=path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartSketch {

	@Test
	public void start() throws Exception {
		String photo = System.getProperty("photo");
		assertNotNull("name the photo: -Dphoto=path/to/photo.jpg", photo);
		File file = new File(photo).getAbsoluteFile();
		assertTrue("no such photo: " + file, file.isFile());
		SketchEffectActivity activity = Sketching.open(Uri.fromFile(file));
		assertFalse("the app could not open " + file + ": " + ShadowToast.getTextOfLatestToast(),
				activity.isFinishing());
		Sketching.untilDone(activity);
		activity.findViewById(R.id.btnDoneSketches).performClick();

		File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name))
				.listFiles();
		assertNotNull("nothing was saved", saved);
		File copy = new File("target", saved[0].getName());
		Files.copy(saved[0].toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Saved: " + saved[0] + " (copied to " + copy.getAbsolutePath() + ")");
		System.out.println("Opened: " + next.getComponent().getClassName() + " with " + next.getData());
	}
}
