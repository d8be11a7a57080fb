/*
 * onCreate reads the Uri once from the launching intent and configures a single ShareLib with it,
 * the app name and the Facebook app id. All five buttons share that instance, and a click only
 * switches its sharing type before calling Share, so nothing else differs between targets.
 */
package com.galvaro.sketchbook;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.MyAdmob;
import com.lanrivik.lib.ShareLib;

/** Shows the saved picture (the intent's data) and shares it through ShareLib, one button a target. */
public class ShareActivity extends AppCompatActivity {
	private ShareLib shareLib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		Uri imageUri = getIntent().getData();
		((ImageView) findViewById(R.id.shared_image)).setImageURI(imageUri);

		// OTHER_SHARE is just the starting type, because each click sets its own type before
		// sharing.
		shareLib = new ShareLib(this, ShareLib.OTHER_SHARE, getString(R.string.app_name));
		shareLib.setImageUri(imageUri);
		shareLib.setFbAppId(getString(R.string.fb_app_id));

		shareButton(R.id.btnFacebook, ShareLib.FB_SHARE);
		shareButton(R.id.btnInstagram, ShareLib.INSTAGRAM_SHARE);
		shareButton(R.id.btnEmail, ShareLib.EMAIL_SHARE);
		shareButton(R.id.btnWhatsApp, ShareLib.WHATS_APP_SHARE);
		shareButton(R.id.btnOther, ShareLib.OTHER_SHARE);

		new MyAdmob(this).createAdmobBanner(this);
	}

	private void shareButton(int buttonId, final int sharingType) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is set again on every click, because all five buttons share this one
				// instance.
				shareLib.setSharingType(sharingType);
				shareLib.Share();
			}
		});
	}
}
