/* Ad stand-in for Google Mobile Ads' AdRequest: a request that no server ever receives. */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
