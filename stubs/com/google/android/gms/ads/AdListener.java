// Stand-in for the Google Mobile Ads AdListener (ads are not rebuilt): the app's listeners extend it.
package com.google.android.gms.ads;

public class AdListener {

	/**
	 * Only onAdLoaded exists here, unlike the real listener's other callbacks.
	 */
	public void onAdLoaded() {
	}
}
