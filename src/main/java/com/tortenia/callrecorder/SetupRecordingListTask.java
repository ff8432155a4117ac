/*
 * Builds the delete screen's list from the shared recordings, makes row taps toggle checkboxes and
 * resets the delete button's count to zero. With rows it dismisses progress, and with none it
 * posts the nothing-to-delete toast and closes the screen.
 */
package com.tortenia.callrecorder;

import android.os.Handler;
import android.os.Looper;

import com.tortenia.adapter.DeleteRecordingsAdapter;

class SetupRecordingListTask implements Runnable {

	final DeleteRecordings owner;

	SetupRecordingListTask(DeleteRecordings owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			owner.adapter = new DeleteRecordingsAdapter(
					owner, DeleteRecordings.recordings);

			owner.listView.setAdapter(owner.adapter);
			owner.listView.setOnItemClickListener(new ItemToggleListener(this));		
			DeleteRecordings.deleteButton.setText(owner.getString(R.string.delete_recordings_text_2) + ": 0");

			if (owner.listView.getCount() > 0) {
				owner.settings.dismissProgress();
			} else {
				// Posting queues the toast until after this task returns, by which point finish
				// has been called.
				new Handler(Looper.getMainLooper()).post(new NothingToDeleteToastTask(this));
				owner.finish();
			}
		} catch (Exception e) {
			// Do nothing.
		}

	}

}
