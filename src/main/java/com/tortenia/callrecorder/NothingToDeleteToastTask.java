/*
 * Shows the long nothing-to-delete toast, using the activity reached through the setup task that
 * created it.
 */
package com.tortenia.callrecorder;

import android.widget.Toast;

class NothingToDeleteToastTask implements Runnable {

	final SetupRecordingListTask owner;

	NothingToDeleteToastTask(SetupRecordingListTask owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.owner, owner.owner.getString(R.string.nothing_to_delete_text),
				Toast.LENGTH_LONG).show();
	}

}
