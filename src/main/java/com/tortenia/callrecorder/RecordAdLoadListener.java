/*
 * Shows AddContactsForRecordOnlyActivity's ad view when an ad finishes loading, then lets the base
 * AdListener run its own handling.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class RecordAdLoadListener extends AdListener {

	final AddContactsForRecordOnlyActivity activity;

	RecordAdLoadListener(AddContactsForRecordOnlyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The ad view stays hidden until an ad has actually loaded.
	 */
	@Override
	public void onAdLoaded() {
		activity.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
