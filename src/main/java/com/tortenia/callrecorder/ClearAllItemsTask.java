/*
 * Empties the shared static recordings list, refreshes the owner's adapter and clears the
 * select-all box.
 */
package com.tortenia.callrecorder;

class ClearAllItemsTask implements Runnable {

	final DeleteRecordings owner;

	ClearAllItemsTask(DeleteRecordings owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			// Passing the list to its own removeAll removes every element; any exception in these
			// steps is silently ignored.
			DeleteRecordings.recordings.removeAll(DeleteRecordings.recordings);
			owner.adapter.notifyDataSetChanged();
			DeleteRecordings.selectAllCheckBox.setChecked(false);
		} catch (Exception e) {
		}

	}

}
