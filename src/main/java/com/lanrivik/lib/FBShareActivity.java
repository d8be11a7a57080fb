/*
 * Shares one image to Facebook with a caption. onCreate reads the image URI, extra caption and App
 * ID from the launching intent and shows the image. The share button restores a saved access
 * token, authorizes with the publish permission only if the session is not valid, and then calls
 * postToWall. postToWall decodes the image, re-encodes it as JPEG, queues an asynchronous upload
 * whose outcome SampleUploadListener reports, and closes the activity right away. onActivityResult
 * hands results to the Facebook object so a running authorization can finish.
 */
package com.lanrivik.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FBShareActivity extends Activity {
    private final String PUBLISH_PERMISSION = "publish_stream";
    private Facebook facebook;
    private EditText captionText;
    private String imageUriString;
    private String imageCaption;
    private Uri imageUri;
    private Button shareButton;
    private ImageView image;
    private final String TAG = "FBShareActivity";

    // The token and its approximate expiry date is stored in the preferences
    private final String FB_ACCESS_TOKEN = "fb_access_token";
    private final String FB_ACCESS_TOKEN_EXPIRY = "fb_access_expires";

    // Facebook App ID, passed in by the caller through the intent
    private static String APP_ID;

    public FBShareActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_share);
        shareButton = findViewById(R.id.share_btn);
        image = findViewById(R.id.share_image);
        captionText = findViewById(R.id.share_textBox);



        imageUriString = getIntent().getStringExtra("ImagePath");
        imageCaption = getIntent().getStringExtra("Caption");
        imageUri = Uri.parse(imageUriString);

        // APP_ID is static, so each new instance overwrites the value seen by all instances.
        APP_ID = getIntent().getStringExtra("FBAppId");
        // Without an App ID no Facebook object is created and the button gets no listener; only a
        // toast is shown.
        if (APP_ID != null) {

            // Create a new Facebook object using the specified App ID
            facebook = new Facebook(APP_ID);

            image.setImageURI(imageUri);
            shareButton.setOnClickListener(new OnClickListener() {

                // Assigned on each click and read later by the authorization callback, which saves
                // the new token into the same preferences.
                private SharedPreferences mPrefs;

                @Override
                public void onClick(View v) {

                    // Restore any previous state if any
                    mPrefs = getPreferences(MODE_PRIVATE);
                    // getPreferences gives this activity's private preference file; a missing
                    // token reads as null and a missing expiry as 0.
                    String access_token = mPrefs.getString(FB_ACCESS_TOKEN,
                            null);
                    long access_expires = mPrefs.getLong(
                            FB_ACCESS_TOKEN_EXPIRY, 0);

                    // Set the stored access if it exists
                    if (access_token != null) {
                        facebook.setAccessToken(access_token);
                    }
                    // 0 is the default for an absent expiry, so it is not applied.
                    if (access_expires != 0) {
                        facebook.setAccessExpires(access_expires);
                    }

                    // Authorization runs only when the restored token is missing or expired;
                    // otherwise the upload starts at once.
                    if (!facebook.isSessionValid()) {

                        facebook.authorize(FBShareActivity.this,
                                new String[] { PUBLISH_PERMISSION },
                                new DialogListener() {

                                    @Override
                                    public void onComplete(Bundle values) {

                                        // Save the access token and the
                                        // approximate expiry time
                                        Editor editor = mPrefs.edit();
                                        editor.putString(FB_ACCESS_TOKEN,
                                                facebook.getAccessToken());
                                        editor.putLong(
                                                FB_ACCESS_TOKEN_EXPIRY,
                                                facebook.getAccessExpires());
                                        // commit writes synchronously, so the token is stored
                                        // before the upload begins and a later click can skip
                                        // authorization.
                                        editor.commit();
                                        postToWall(imageUri);
                                    }

                                    // Cancelling or failing authorization posts nothing; errors
                                    // are only printed.
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(DialogError e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onFacebookError(
                                            FacebookError e) {
                                        e.printStackTrace();
                                    }
                                });
                    } else {
                        postToWall(imageUri);
                    }
                }
            });

        } else {
            Toast.makeText(this,
                    "Please set FB App id for Sharing on Facebook!",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets authorize, which was started with this activity, finish and
        // call its DialogListener.
        facebook.authorizeCallback(requestCode, resultCode, data);

    }

    /**
     * Reports the upload outcome: success as a toast, each failure type as a log line.
     */
    public class SampleUploadListener extends BaseKeyListener implements
            RequestListener {

        @Override
        public void onComplete(String response, Object state) {
            try {
                // The toast is posted to the UI thread because the async runner calls back away
                // from it, and it uses the application context since postToWall finishes the
                // activity right after queuing the request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Successfully Posted on Facebook.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } catch (FacebookError e) {
                Log.w(TAG, "Facebook Error: " + e.getMessage());

            }
        }

        @Override
        public void onIOException(IOException e, Object state) {
            Log.d(TAG, "Response: IOException" + e.getMessage());
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
            Log.d(TAG, "Response: FileNotFoundException" + e.getMessage());
        }

        @Override
        public void onMalformedURLException(MalformedURLException e,
                Object state) {
            Log.d(TAG, "Response: MalformedURLException" + e.getMessage());
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
            Log.d(TAG, "Response: FacebookError" + e.getMessage());
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_NULL;
        }

    }

    /**
     * Upload a photo to the authenticated users stream.
     */
    public void postToWall(Uri imageFileUri) {
        // The caption is the typed text, followed on a new line by the intent caption when one was
        // given: typed Sunset and intent caption Made here give Sunset, a newline, then Made here.
        String caption=captionText.getText().toString();
        if(imageCaption!=null)
        {
            caption=caption+"\n"+this.imageCaption;
        }
        final Bundle params = new Bundle();
        byte[] data = null;

        ContentResolver cr = this.getContentResolver();
        try {
            InputStream iStream = cr.openInputStream(imageFileUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(iStream, null, options);
            iStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encoding at JPEG quality 100 gives the byte array sent as the picture parameter,
            // whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            data = baos.toByteArray();

        } catch (FileNotFoundException e) {
            // Any read or decode failure shows a toast and returns before a request is made.
            e.printStackTrace();
            Toast.makeText(this, "Unable to upload image",
                    Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            Toast.makeText(this, "Unable to upload image",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The upload is described entirely by these parameters: token, method name, caption and
        // JPEG bytes.
        params.putString("access_token", facebook.getAccessToken());
        params.putString("method", "photos.upload");
        params.putString("caption", caption);
        params.putByteArray("picture", data);

        AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
        Toast.makeText(this, "Uploading image.", Toast.LENGTH_SHORT).show();
        // The request runs asynchronously and reports to a new SampleUploadListener; this method
        // does not wait for it.
        mAsyncRunner.request(null, params, "POST", new SampleUploadListener(),
                null);

        // The activity closes right after queuing, so the user returns to the caller while the
        // upload continues.
        FBShareActivity.this.finish();
    }
}
