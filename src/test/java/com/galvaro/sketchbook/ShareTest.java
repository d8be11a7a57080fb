/*
 * Robolectric tests of the sharing path. Done saves the sketch as a JPEG reachable through the
 * app's FileProvider. ShareActivity turns each button into the expected outgoing intent.
 * FBShareActivity logs in, uploads, or refuses. savedPicture writes a file and returns its content
 * Uri, shareScreen launches ShareActivity with that Uri, and press clicks a button, drains the
 * main looper and returns the activity that was started, or null.
 */
package com.galvaro.sketchbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lanrivik.lib.FBShareActivity;
import com.util.ContentUriProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String CAPTION = "I created this awesome image using Sketchbook.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * FileProvider keeps the folders of its paths file in a static cache, while each test here gets
	 * its own external storage folder: the cache is emptied before each test.
	 */
	@Before
	public void forgetTheProviderFolders() throws Exception {
		// Looking the field up by name ties these tests to FileProvider's internals. If that name
		// is absent, getDeclaredField throws NoSuchFieldException and every test here fails in
		// setup.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** A JPEG saved where Done saves, as the provider's content Uri. */
	private static Uri savedPicture() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getUriForFile throws IllegalArgumentException for a file outside the provider's
		// configured folders, so the picture goes into the app-named folder on external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		dir.mkdirs();
		File file = new File(dir, "picture.jpg");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return ContentUriProvider.getUriForFile(context, "com.galvaro.sketchbook.provider", file);
	}

	private static ShareActivity shareScreen() throws Exception {
		return Robolectric.buildActivity(ShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).setData(savedPicture())).setup().get();
	}

	private static Intent press(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Idling runs the work the click posted, so a launch is recorded before it is read.
		// getNextStartedActivity removes what it returns, so each press sees only its own launch.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void install(Activity activity, String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
	}

	@Test
	public void doneSavesTheJpegAndOpensTheShareScreenWithIt() throws Exception {
		// The sketch must be finished first, because before that Done only shows the wait toast,
		// as panelsAndDoneWaitForTheSketch checks.
		SketchEffectActivity activity = Sketching.open(Uri.fromFile(Sketching.photo(folder.getRoot())));
		Sketching.untilDone(activity);

		Intent share = press(activity, R.id.btnDoneSketches);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Sketchbook").listFiles();
		// Exactly one file is expected, the one this test's press of Done wrote.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile reads only the header, filling outMimeType and
		// the size without decoding any pixels.
		BitmapFactory.decodeFile(saved[0].getPath(), size);
		assertEquals("image/jpeg", size.outMimeType);
		// The saved picture must have the laid-out size of user_layout.
		assertEquals(activity.findViewById(R.id.user_layout).getWidth(), size.outWidth);
		assertEquals(activity.findViewById(R.id.user_layout).getHeight(), size.outHeight);
		assertTrue(activity.isFinishing());

		assertEquals(new ComponentName(activity, ShareActivity.class), share.getComponent());
		assertEquals("content", share.getData().getScheme());
		assertEquals("com.galvaro.sketchbook.provider", share.getData().getAuthority());
		// Reading the Uri back through the content resolver proves it reaches the very bytes on
		// disk.
		try (InputStream in = activity.getContentResolver().openInputStream(share.getData())) {
			assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
		}
		// The captured intent is fed to a new ShareActivity, which must be able to load the Uri
		// into its image view.
		ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertNotNull(((ImageView) shareScreen.findViewById(R.id.shared_image)).getDrawable());
	}

	@Test
	public void emailAndOtherAppsGetAChooserWithThePicture() throws Exception {
		ShareActivity activity = shareScreen();
		Uri picture = activity.getIntent().getData();
		for (int button : new int[] { R.id.btnEmail, R.id.btnOther }) {
			Intent chooser = press(activity, button);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(button == R.id.btnEmail ? "message/rfc822" : "image/*", send.getType());
			assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Sketchbook"));
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(CAPTION));
		}
	}

	@Test
	public void whatsAppAndInstagramGetThePictureOnlyWhenInstalled() throws Exception {
		ShareActivity activity = shareScreen();
		Uri picture = activity.getIntent().getData();
		for (int button : new int[] { R.id.btnWhatsApp, R.id.btnInstagram }) {
			// Before anything is installed, the press starts nothing, and the latest dialog asks
			// the user to install the app.
			assertNull(press(activity, button));
			String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(message, message.startsWith("Please Install the"));
		}

		install(activity, "com.whatsapp", "com.whatsapp.ContactPicker");
		// The WhatsApp intent comes wrapped, so the test reads the EXTRA_INTENT and expects it
		// pinned to the package. Instagram's intent is started directly with an explicit
		// component.
		Intent whatsApp = press(activity, R.id.btnWhatsApp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals(picture, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith(CAPTION));

		install(activity, "com.instagram.android", "com.instagram.android.activity.MainTabActivity");
		Intent instagram = press(activity, R.id.btnInstagram);
		assertEquals(new ComponentName("com.instagram.android", "com.instagram.android.activity.MainTabActivity"),
				instagram.getComponent());
		assertEquals(picture, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void facebookNeedsANetworkAndThenOpensThePostScreen() throws Exception {
		ShareActivity activity = shareScreen();
		Intent post = press(activity, R.id.btnFacebook);
		assertEquals(new ComponentName(activity, FBShareActivity.class), post.getComponent());
		// ImagePath carries the Uri as a string extra, not as the intent's data.
		assertEquals(activity.getIntent().getData().toString(), post.getStringExtra("ImagePath"));
		assertEquals(activity.getString(R.string.fb_app_id), post.getStringExtra("FBAppId"));
		assertTrue(post.getStringExtra("Caption").startsWith(CAPTION));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the next press start nothing and show the connect toast
		// instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(press(activity, R.id.btnFacebook));
		assertEquals("Please connect to internet to share your image.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A null appId leaves the FBAppId extra out entirely.
	 */
	private static FBShareActivity postScreen(Uri picture, String appId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBShareActivity.class)
				.putExtra("ImagePath", picture.toString()).putExtra("Caption", "the caption");
		if (appId != null) {
			intent.putExtra("FBAppId", appId);
		}
		return Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
	}

	/** Types the text, presses Share and returns the request that the upload logged. */
	private static String post(FBShareActivity activity) throws InterruptedException {
		ShadowLog.clear();
		((EditText) activity.findViewById(R.id.share_textBox)).setText("typed text");
		activity.findViewById(R.id.share_btn).performClick();
		// The upload's request is only visible as a log line under this tag. The loop waits up to
		// about 5 seconds (500 × 10 ms), then idles the looper so the result toast and the finish
		// can run.
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("AsyncFacebookRunner").isEmpty(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// get(0) throws if nothing was logged in time, which fails the test.
		return ShadowLog.getLogsForTag("AsyncFacebookRunner").get(0).msg;
	}

	@Test
	public void facebookPostLogsInOnceAndUploadsThePictureWithTheCaption() throws Exception {
		Uri picture = savedPicture();
		FBShareActivity first = postScreen(picture, "1234");
		String request = post(first);

		assertTrue(first.isFinishing());
		// The token kept in the activity's preferences must be the one sent. The second post, from
		// a new screen, must send the same token.
		String token = first.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null);
		assertNotNull(token);
		assertTrue(request.contains("access_token=" + token + "\n"));
		// The caption is the typed text and the intent's Caption joined by a newline.
		assertTrue(request.contains("caption=typed text\nthe caption\n"));
		assertTrue(request.contains("method=photos.upload"));
		// (?s) lets .* cross the newlines between fields. The picture must be logged with a
		// non-zero byte count, for example picture=1532 bytes.
		assertTrue(request.matches("(?s).*picture=[1-9][0-9]* bytes.*"));
		assertEquals("Successfully Posted on Facebook.", ShadowToast.getTextOfLatestToast());

		assertTrue(post(postScreen(picture, "1234")).contains("access_token=" + token + "\n"));
	}

	@Test
	public void facebookPostOfAMissingOrUndecodablePictureUploadsNothing() throws Exception {
		File undecodable = folder.newFile("text.jpg");
		Files.writeString(undecodable.toPath(), "not a picture");
		// Both a missing file and an undecodable one must stop before any upload: a toast appears,
		// the screen stays open, and nothing is logged.
		for (File picture : new File[] { new File(folder.getRoot(), "missing.jpg"), undecodable }) {
			FBShareActivity activity = postScreen(Uri.fromFile(picture), "1234");
			ShadowLog.clear();
			activity.findViewById(R.id.share_btn).performClick();
			assertEquals("Unable to upload image", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			assertTrue(ShadowLog.getLogsForTag("AsyncFacebookRunner").isEmpty());
		}
	}

	@Test
	public void facebookPostWithoutAnAppIdAsksForOne() throws Exception {
		FBShareActivity activity = postScreen(savedPicture(), null);
		// The toast comes from setup alone, before any click, and the later Share press logs
		// nothing.
		assertEquals("Please set FB App id for Sharing on Facebook!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.share_btn).performClick();
		assertTrue(ShadowLog.getLogsForTag("AsyncFacebookRunner").isEmpty());
	}
}
