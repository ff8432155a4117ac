/*
 * Shows a short toast with a fixed message, for posting to the UI thread from code running
 * elsewhere.
 */
package com.tortenia.callrecorder;

import android.content.Context;
import android.widget.Toast;

class ShortToastRunnable implements Runnable {

	final Context context;
	final String message;

	ShortToastRunnable(Context c, String message) {
		this.context = c;
		this.message = message;
	}

	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
