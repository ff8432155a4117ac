package com.tortenia.adapter;

import android.widget.CompoundButton;

import com.tortenia.callrecorder.DeleteRecordings;

/**
 * Check change listener. Stores the checkbox state in the recording and
 * notifies the deletion screen.
 *
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Keeps no item of its own. The item comes from the checkbox tag, which the adapter moves on
	 * each bind.
	 */
	final DeleteRecordingsAdapter outer;
	final DeleteRecordingHolder holder;

	CheckChangeListener(DeleteRecordingsAdapter outer,
			DeleteRecordingHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	/** @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean) */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		((CheckableRecording) holder.checkBox.getTag())
				.setChecked(buttonView.isChecked());
		if (buttonView.isChecked() == false) {
		}
		// Called for both checking and unchecking.
		DeleteRecordings.updateDeleteCount();
		
	}
	
}
