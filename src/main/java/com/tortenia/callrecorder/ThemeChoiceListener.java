/*
 * Stores the theme picked from a list dialog and restarts the activity so the new theme takes
 * effect.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.DialogInterface;

class ThemeChoiceListener implements DialogInterface.OnClickListener {

	final Activity activity;

	ThemeChoiceListener(Activity a) {
		this.activity = a;
	}

	/**
	 * which is the 0-based row, stored as "1".."7" as applyTheme reads it. The activity restarts
	 * so the theme is applied before its views inflate.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Stored as a one-based string: row 0 becomes "1", row 2 becomes "3". commit writes it
		// before the restart reads it.
		AppSettings.prefsEditor.putString("savedTheme", String.valueOf(which + 1)).commit();
		dialog.dismiss();
		AppSettings.restartActivity(activity);
	}
}
