/*
 * Background body for the delete confirmation: deletes the selected recordings at urgent-display
 * priority, then posts DismissProgressTask.
 */
package com.tortenia.callrecorder;

import android.os.Process;

class DeleteRecordingsTask implements Runnable {

	final ConfirmDeleteListener owner;

	DeleteRecordingsTask(ConfirmDeleteListener owner) {
		this.owner = owner;
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		try {
			owner.owner.deleteSelected();
			owner.owner.runOnUiThread(new DismissProgressTask(this));
		} catch (Exception e) {
			// On failure the dialog is dismissed straight from this worker thread.
			owner.owner.settings.dismissProgress();
		}
	}

}
