/*
 * Shows a long toast saying there is nothing to display, with the history screen as context.
 */
package com.tortenia.callrecorder;

import android.widget.Toast;

class NothingToDisplayToast implements Runnable {

	final HistoryContactActivity activity;

	NothingToDisplayToast(HistoryContactActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, activity.getString(R.string.nothing_to_display_text),
				Toast.LENGTH_LONG).show();
	}

}
