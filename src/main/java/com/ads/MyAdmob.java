/*
 * Builds one shared ad request and uses it for two things: an interstitial, which is reloaded
 * after each close or show, and a banner found by view id.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvaro.sketchbook.R;

public class MyAdmob {

	private Context context;
	private AdRequest adRequest;
	private InterstitialAd interstitial;

	public MyAdmob(Context context) {
		this.context = context;
		adRequest = new AdRequest.Builder().build();
	}

	public void createAdmobInterstitial() {
		// The constructor's context must be an Activity here, or the cast throws
		// ClassCastException.
		interstitial = new InterstitialAd((Activity) context);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Preload the next interstitial once the current one is dismissed
				interstitial.loadAd(adRequest);
			}

		});
		interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));
		interstitial.loadAd(adRequest);
	}

	/**
	 * Must follow createAdmobInterstitial, the only place interstitial is assigned; with no loaded
	 * ad the call does nothing.
	 */
	public void showAdmobInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial.loadAd(adRequest);
		}
	}

	public void createAdmobBanner(Activity activity) {
		AdView adView = activity.findViewById(R.id.adView);
		adView.loadAd(adRequest);
	}
}
