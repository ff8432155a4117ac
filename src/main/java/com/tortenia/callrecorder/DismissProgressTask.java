package com.tortenia.callrecorder;

class DismissProgressTask implements Runnable {

	final DeleteRecordingsTask owner;

	DismissProgressTask(DeleteRecordingsTask weak) {
		owner = weak;
	}

	/**
	 * Reaches the delete activity's helper through the listener chain; errors are ignored.
	 */
	public void run() {
		try {
			owner.owner.owner.settings.dismissProgress();
		} catch (Exception e) {
		}
	}

}
