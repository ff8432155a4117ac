/*
 * Runnable that shows a long toast with a fixed message, so the toast can be posted to the UI
 * thread from other threads.
 */
package com.tortenia.callrecorder;

import android.content.Context;
import android.widget.Toast;

class LongToastRunnable implements Runnable {

	final Context context;
	final String message;

	LongToastRunnable(Context c, String message) {
		this.context = c;
		this.message = message;
	}

	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
