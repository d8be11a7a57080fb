/*
 * Sends an image to another app according to a sharing type chosen in the constructor or by
 * setSharingType. The constructor builds the email subject and default caption from the app name
 * and this package's name; setImageUri and, for the Facebook path, setFbAppId must be called
 * before Share. Share dispatches on the type to one of five intent builders and does nothing for
 * any other value. The two app-specific paths first look for a matching installed activity and,
 * when none is found, show a dialog offering its store page instead.
 */
package com.lanrivik.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class ShareLib {
	private final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
	private final String INSTAGRAM_MAIN_ACTIVITY = "com.instagram.android.activity.MainTabActivity";
	private final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";
	private final String EMAIL_SUBJECT;
	/**
	 * Values accepted by setSharingType and the constructor; Share matches on these numbers.
	 */
	public static final int FB_SHARE = 1;
	public static final int INSTAGRAM_SHARE = 2;
	public static final int EMAIL_SHARE = 3;
	public static final int OTHER_SHARE = 4;
	public static final int WHATS_APP_SHARE = 5;
	private Context context;
	private Uri imageUri;
	private int sharingType;
	private String fbAppId;
	private String imageCaption;

	public ShareLib(Context context, int sharingType, String appName) {
		this.context = context;
		this.sharingType = sharingType;
		this.EMAIL_SUBJECT="Hey, Please Check out this awesome pic generated using: "+appName  ;
		// The caption includes a store link built from this package's name, so it points at the
		// calling app.
		this.imageCaption="I created this awesome image using " + appName + ".\nYou can download this app"
				+ " from Google Play: https://play.google.com/store/apps/details?id="+context.getPackageName();
	}

	public void setSharingType(int type) {
		this.sharingType = type;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}



	public void setFbAppId(String fbAppId) {
		this.fbAppId = fbAppId;
	}

	public void Share() {

		switch (sharingType) {
		case FB_SHARE:
			// Only the Facebook path checks connectivity first; offline it shows a toast instead
			// of opening FBShareActivity.
			if (checkInternetConnection(context))
				shareOnFacebook(imageUri,imageCaption);
			else
				Toast.makeText(context,
						"Please connect to internet to share your image.",
						Toast.LENGTH_LONG).show();
			break;
		case INSTAGRAM_SHARE:
			shareOnInstagram(imageUri,imageCaption);
			break;
		case EMAIL_SHARE:
			shareByEmail(imageUri,imageCaption);
			break;
		case OTHER_SHARE:
			shareOnOther(imageUri,imageCaption);
			break;
		case WHATS_APP_SHARE:
			shareByWhatsApp(imageUri,imageCaption);
			break;
		}
	}

	private void shareOnInstagram(final Uri imageUri,final String caption) {

		PackageManager pm = context.getPackageManager();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		String instagramPackageName = null;
		boolean instagramInstalled = false;

		// Lists every activity that accepts an image send, then looks for one whose package and
		// class both equal the constants.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(share,
				PackageManager.GET_RESOLVED_FILTER);
		for (ResolveInfo ri : resInfo) {
			ActivityInfo activity = ri.activityInfo;
			String packageName = activity.packageName;
			String className = activity.name;

			if (packageName != null
					&& packageName.equals(INSTAGRAM_PACKAGE_NAME)) {
				if (className != null
						&& className.equals(INSTAGRAM_MAIN_ACTIVITY)) {
					instagramInstalled = true;
					instagramPackageName = packageName;
					break;
				}
			}
		}

		// Not found: the dialog's Install Now opens the market page for the package, Later just
		// dismisses it, and nothing is shared.
		if (!instagramInstalled) {

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder
					.setMessage(
							"Please Install the Instagram Application to use this option.")
					.setPositiveButton("Install Now",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.instagram.android"));
									context.startActivity(intent);

									dialog.cancel();

								}
							})
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();

		} else {
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			// Naming the component sends the intent straight to that activity with no chooser.
			share.setComponent(new ComponentName(
					instagramPackageName,
					INSTAGRAM_MAIN_ACTIVITY));
			context.startActivity(share);
		}

	}

	private void shareOnOther(final Uri imageUri, final String caption) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.EMAIL_SUBJECT);
		shareIntent.putExtra(Intent.EXTRA_TEXT, caption);
		// Wrapping in a chooser lets the user pick any app that accepts an image send; subject and
		// caption go along as extras.
		context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
	}

	private void shareByEmail(final Uri imageUri, final String caption) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
		emailIntent
				.putExtra(android.content.Intent.EXTRA_SUBJECT, this.EMAIL_SUBJECT);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);
		context.startActivity(Intent.createChooser(emailIntent, "Share Via"));
	}

	private void shareByWhatsApp(final Uri imageUri, final String caption) {
		// When the app is missing, doesWhatsAppExists has already shown its install dialog and
		// nothing further happens here.
		if(doesWhatsAppExists())
		{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		// setPackage limits matches to that one package, so the chooser lists only its activities.
		share.setPackage(WHATS_APP_PACKAGE_NAME);
		
		// The caption goes into both subject and text; text and stream are added only when
		// non-null.
		share.putExtra(Intent.EXTRA_SUBJECT, caption);
		if (caption != null) {
			share.putExtra(Intent.EXTRA_TEXT, caption);
		}
		if (imageUri != null) {
			share.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
		}

		context.startActivity(Intent.createChooser(share, "Share Via"));
		}
	}

	private void shareOnFacebook(Uri imageUri,final String caption) {

		Intent i = new Intent(context, FBShareActivity.class);
		// imageUri must have been set, because its string form is passed as the ImagePath extra
		// that FBShareActivity parses.
		i.putExtra("ImagePath", imageUri.toString());
		i.putExtra("FBAppId", fbAppId);
		i.putExtra("Caption", caption);
		context.startActivity(i);
	}

	boolean imageExist(Uri imageUri) {
		return true;
	}

	/**
	 * Returns true only when an active network exists and is both available and connected; any
	 * exception yields false.
	 */
	private boolean checkInternetConnection(Context ctx) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity.getActiveNetworkInfo() != null) {
				if (connectivity.getActiveNetworkInfo().isAvailable()
						&& connectivity.getActiveNetworkInfo().isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns whether WhatsApp can receive shared images; if not, offers to
	 * install it.
	 */
	private boolean doesWhatsAppExists() {

		PackageManager pm = context.getPackageManager();
		boolean whatsAppInstalled = false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");

		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent,
				PackageManager.GET_RESOLVED_FILTER);
		// Unlike the other lookup, only the package is compared here, so any of its activities
		// that accepts an image send counts.
		for (ResolveInfo ri : resInfo) {
			ActivityInfo activity = ri.activityInfo;
			String packageName = activity.packageName;

			if (packageName != null && packageName.equals(WHATS_APP_PACKAGE_NAME)) {
				whatsAppInstalled = true;
				break;

			}
		}

		if (!whatsAppInstalled) {

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder
					.setMessage(
							"Please Install the Whats app Application to use this option.")
					.setPositiveButton("Install Now",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.whatsapp"));
									context.startActivity(intent);

									dialog.cancel();

								}
							})
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();

		}
		// The dialog is shown as a side effect before returning false.
		return whatsAppInstalled;

	}

}
