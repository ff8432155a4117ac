// Stand-in for the Google Mobile Ads AdListener (not served by any registry): the app's listeners extend it.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}
