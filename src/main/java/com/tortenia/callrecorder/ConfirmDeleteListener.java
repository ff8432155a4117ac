/*
 * Handles the delete confirmation dialog: the positive button shows a wait dialog and starts the
 * deletion on a new thread, while the negative button does nothing.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteRecordings owner;

	ConfirmDeleteListener(DeleteRecordings owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			try {
				// Progress is shown before the thread starts, because DeleteRecordingsTask
				// dismisses it when it ends.
				owner.settings.showProgress(owner, owner.getString(R.string.please_wait_text));
				new Thread(new DeleteRecordingsTask(this)).start();
			} catch (Exception e) {
			}
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}

}
