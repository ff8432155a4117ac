/*
 * Shows a long toast saying there is nothing to delete, with the delete screen as context.
 */
package com.tortenia.callrecorder;

import android.widget.Toast;

class NothingToDeleteToast implements Runnable {

	final DeleteRecordings owner;

	NothingToDeleteToast(DeleteRecordings owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner, owner.getString(R.string.nothing_to_delete_text), Toast.LENGTH_LONG)
				.show();
	}

}
