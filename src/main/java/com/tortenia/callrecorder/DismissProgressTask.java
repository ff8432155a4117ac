/*
 * Closes the delete screen's progress dialog, reaching it through the owner chain; any error is
 * ignored.
 */
package com.tortenia.callrecorder;

class DismissProgressTask implements Runnable {

	final DeleteRecordingsTask owner;

	DismissProgressTask(DeleteRecordingsTask owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			owner.owner.owner.settings.dismissProgress();
		} catch (Exception e) {
		}
	}

}
