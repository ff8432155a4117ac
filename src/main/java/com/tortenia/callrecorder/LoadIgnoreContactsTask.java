/*
 * Background loader for the ignore-contacts screen: raises thread priority and loads contacts, and
 * on failure hides progress and logs the message.
 */
package com.tortenia.callrecorder;

import android.os.Process;
import android.util.Log;

class LoadIgnoreContactsTask implements Runnable {

	final IgnoreContactsActivity owner;

	LoadIgnoreContactsTask(IgnoreContactsActivity activity) {
		owner = activity;
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		try {

			IgnoreContactsActivity.loadContacts(owner, owner);

		} catch (Exception e) {
			// Called from this worker thread, not posted to the UI thread.
			owner.hideProgress();
			Log.i("SkyCallRecorder",
					owner.getString(R.string.error_text) + e.getMessage());
		}
	}

}
