/*
 * Runs the date-grouped fragment's recording scan at urgent-display thread priority and ignores
 * any exception that escapes.
 */
package com.tortenia.callrecorder;

import android.os.Process;

class PriorityLoadTask implements Runnable {

	final DateGroupedFragment owner;

	PriorityLoadTask(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
			owner.loadRecordings();
		}
		catch (Exception e) {}
	}

}
