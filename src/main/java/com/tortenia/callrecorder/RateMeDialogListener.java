/*
 * Handles the three buttons of the exit prompt that asks for a rating. They finish the activity,
 * open this app's store listing, or save exitPrompt as false and then finish.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateMeDialogListener implements DialogInterface.OnClickListener {

	final AppSettings settings;
	final Activity activity;

	RateMeDialogListener(AppSettings settings, Activity a) {
		this.settings = settings;
		this.activity = a;
	}

	/**
	 * Yes exits. Rate me opens this app's store page and stays. Do not show turns the exit
	 * prompt off, then exits too.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.finish();
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			try {
				// The URI is built from the running package name, so it always points at this
				// app's own listing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
			}
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			// commit writes the flag before the activity finishes, so the prompt stays off on the
			// next exit.
			AppSettings.prefsEditor.putBoolean("exitPrompt", false).commit();
			activity.finish();
			break;
		}
	}
}
