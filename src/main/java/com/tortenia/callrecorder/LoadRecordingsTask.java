/*
 * Loads the delete screen's recordings on a high-priority background thread; any failure dismisses
 * the progress dialog instead.
 */
package com.tortenia.callrecorder;

import android.os.Process;

class LoadRecordingsTask implements Runnable {

	final DeleteRecordings owner;

	LoadRecordingsTask(DeleteRecordings owner) {
		this.owner = owner;
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		try {
			owner.loadRecordings();
		} catch (Exception e) {
			owner.settings.dismissProgress();
		}
	}

}
