/*
 * Dismisses the history screen's progress dialog after a failed load.
 */
package com.tortenia.callrecorder;

class ShowHistoryErrorTask implements Runnable {

	final LoadHistoryTask owner;

	ShowHistoryErrorTask(LoadHistoryTask task) {
		owner = task;
	}

	public void run() {
		owner.owner.helper.dismissProgress();

	}

}
