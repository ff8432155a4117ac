/*
 * Dialog button handler for deleting a recording from the per-contact history screen. It removes
 * the file, drops the row at the stored position from HistoryContactActivity's static list,
 * updates that screen's adapter and title count, and refreshes Main's current page.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteRecordingListener implements DialogInterface.OnClickListener {

	final AppSettings settings;
	final String filePath;
	final Activity activity;
	final int position;

	DeleteRecordingListener(AppSettings settings, String filePath, Activity a, int position) {
		this.settings = settings;
		this.filePath = filePath;
		this.activity = a;
		this.position = position;
	}

	/**
	 * Only the positive button deletes. The row at position leaves the history list, whose title
	 * count follows, and Main's lists are refreshed when Main is open.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			} else {
				Toast.makeText(activity, activity.getString(R.string.error_file_not_found), Toast.LENGTH_SHORT).show();
			}

			// The row is removed even when the file was already missing. position must still point
			// at the same row it pointed at when the dialog was built.
			HistoryContactActivity.recordings.remove(position);
			HistoryContactActivity.adapter.notifyDataSetChanged();
			// For example, after one of 5 recordings is deleted, the title is the total_calls text
			// followed by ": 4".
			HistoryContactActivity.actionBar.setTitle(activity.getString(R.string.total_calls)
					+ ": " + HistoryContactActivity.recordings.size());

			if (Main.viewPager != null) {
				AppSettings.showPage(Main.viewPager.getCurrentItem());
			}
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
