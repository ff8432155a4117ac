/*
 * Removes the recording at the stored index from the shared list, refreshes the adapter and
 * unticks select-all; any error, such as an out-of-range index, is swallowed.
 */
package com.tortenia.callrecorder;

class RemoveItemTask implements Runnable {

	final DeleteRecordings owner;
	final int position;

	RemoveItemTask(DeleteRecordings owner, int pos) {
		this.owner = owner;
		position = pos;
	}

	public void run() {
		try {
			DeleteRecordings.recordings.remove(position);
			owner.adapter.notifyDataSetChanged();
			DeleteRecordings.selectAllCheckBox.setChecked(false);
		} catch (Exception e) {
		}

	}

}
