/*
 * Shows the ignore-contacts screen's banner ad once an ad has loaded, then hands on to the base
 * listener.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class IgnoreAdListener extends AdListener {

	final IgnoreContactsActivity activity;

	IgnoreAdListener(IgnoreContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
