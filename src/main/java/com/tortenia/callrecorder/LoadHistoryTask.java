/*
 * Loads a contact's call history on a background thread at urgent-display priority; on failure it
 * posts a task that dismisses progress and logs the message.
 */
package com.tortenia.callrecorder;

import android.os.Process;
import android.util.Log;

class LoadHistoryTask implements Runnable {

	final HistoryContactActivity owner;

	LoadHistoryTask(HistoryContactActivity activity) {
		owner = activity;
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		try {
			owner.loadHistory();
		} catch (Exception e) {
			owner.runOnUiThread(new ShowHistoryErrorTask(this));
			Log.i("SkyCallRecorder", owner.getString(R.string.error_text) + e.getMessage());
		}
	}

}
