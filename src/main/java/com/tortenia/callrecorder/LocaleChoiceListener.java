/*
 * Handles a pick in the language dialog. It saves the chosen row index as "locale", applies it to
 * the activity and closes the dialog, then either opens Main or restarts the current activity.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LocaleChoiceListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final boolean startActivity;

	LocaleChoiceListener(Activity a, boolean startActivity) {
		this.activity = a;
		this.startActivity = startActivity;
	}

	/**
	 * which is the row index, stored as the int applyLocale reads (0 English, 1 Russian). The
	 * activity restarts so its texts are loaded again, or Main starts when startActivity is set.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The value is committed before applyLocale so the new value is already stored when it is
		// read.
		AppSettings.prefsEditor.putInt("locale", which).commit();
		AppSettings.applyLocale(activity);
		dialog.dismiss();
		if (startActivity) {
			activity.startActivity(new Intent(activity, Main.class));
		} else {
			AppSettings.restartActivity(activity);
		}
	}
}
