/*
 * Button handler for the language warning dialog. One choice turns the warning off for good, and
 * every choice closes it.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class LocaleWarningDismissListener implements DialogInterface.OnClickListener {

	LocaleWarningDismissListener() {
	}

	/**
	 * Do not show stops the warning from coming back. Every button closes it.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			AppSettings.prefsEditor.putBoolean("localeWarningShow", false).commit();
			break;
		}
		dialog.dismiss();
	}
}
