/*
 * On a tap in the history list, takes the recording at the same position in the shared recordings
 * list and opens the options for its path.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.widget.AdapterView;

import com.tortenia.adapter.CallRecordItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SetupHistoryListTask owner;

	HistoryItemClickListener(SetupHistoryListTask task) {
		owner = task;
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		// The row position must match the index in HistoryContactActivity.recordings, the list the
		// adapter is built over.
		String path = ((CallRecordItem) HistoryContactActivity.recordings.get(position)).getPath();
		owner.owner.helper.showRecordingOptionsAt(owner.owner, path, position);
	}
}
