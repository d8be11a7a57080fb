/* Ad stand-in for Google Mobile Ads' AdListener: the ad events, empty unless overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
