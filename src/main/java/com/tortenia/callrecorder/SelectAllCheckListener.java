package com.tortenia.callrecorder;

import android.widget.CompoundButton;

import com.tortenia.adapter.CheckableRecording;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DeleteRecordings owner;

	SelectAllCheckListener(DeleteRecordings owner) {
		this.owner = owner;
	}

	/**
	 * While selectAllChanged is set, item check states are left alone; the flag is then cleared,
	 * so it suppresses exactly one change. The selected count is refreshed either way.
	 */
	public void onCheckedChanged(CompoundButton cb, boolean value) {
		if (!DeleteRecordings.selectAllChanged) {
			if (cb.isChecked()) {
				if (DeleteRecordings.recordings != null) {
					for (int i = 0; i < DeleteRecordings.recordings.size(); i++) {
						((CheckableRecording) DeleteRecordings.recordings.get(i)).setChecked(true);
					}
					DeleteRecordings.allSelected = true;
					if (owner.adapter != null)
						owner.adapter.notifyDataSetChanged();
				}
			} else {
				for (int i = 0; i < DeleteRecordings.recordings.size(); i++) {
					((CheckableRecording) DeleteRecordings.recordings.get(i)).setChecked(false);
				}
				DeleteRecordings.allSelected = false;
				if (owner.adapter != null)
					owner.adapter.notifyDataSetChanged();
			}
		}
		DeleteRecordings.updateDeleteCount();
		DeleteRecordings.selectAllChanged = false;
	}
}
