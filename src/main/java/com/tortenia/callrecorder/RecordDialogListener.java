/*
 * Handles the confirm dialog of AddContactsForRecordOnlyActivity by saving the checked numbers and
 * closing the screen on a positive answer.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class RecordDialogListener implements DialogInterface.OnClickListener {

	final AddContactsForRecordOnlyActivity activity;

	RecordDialogListener(AddContactsForRecordOnlyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the positive button saves the checked numbers to the record list and closes the
	 * screen. Other buttons do nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Saved before finish so the numbers are stored even though the activity is about to
			// be torn down.
			activity.saveRecordNumbers();
			activity.finish();
			break;

		// No action is needed here; the AlertDialog closes itself after any button.
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
