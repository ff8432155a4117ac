/*
 * Confirmation handler on AddContactsActivity. A positive answer saves the checked numbers and
 * closes that screen.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {

	final AddContactsActivity activity;

	IgnoreDialogListener(AddContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the positive button saves the checked numbers to the ignore list and closes the
	 * screen. Other buttons do nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.saveIgnoredNumbers();
			// Saving comes before finish, so IgnoreContactsActivity's onResume, which refreshes
			// its list, runs after the save.
			activity.finish();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
