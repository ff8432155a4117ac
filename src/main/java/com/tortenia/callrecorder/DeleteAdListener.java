/*
 * Makes the delete screen's banner ad visible once an ad finishes loading, then calls the base
 * handler.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class DeleteAdListener extends AdListener {

	final DeleteRecordings owner;

	DeleteAdListener(DeleteRecordings owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded() {
		owner.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
