/*
 * Handles the same recording options as RecordingOptionsListener for a recording shown at a known
 * row in a list, so a delete can also remove that row. Option index and row index are separate
 * values.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class RecordingOptionsWithDialogListener implements AdapterView.OnItemClickListener {

	final AppSettings settings;
	final String[] options;
	final String filePath;
	final Activity activity;
	/**
	 * Row of the recording in the calling list, fixed when the listener is built; it is not the
	 * clicked option index.
	 */
	final int position;
	final AlertDialog dialog;

	RecordingOptionsWithDialogListener(AppSettings settings, String[] options, String filePath, Activity a, int position, AlertDialog dialog) {
		this.settings = settings;
		this.options = options;
		this.filePath = filePath;
		this.activity = a;
		this.position = position;
		this.dialog = dialog;
	}

	/**
	 * Same options as RecordingOptionsListener, except that delete also removes the row at the
	 * list position this listener was built with.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
		// Only the name is passed to the number-based options; the number is read from it.
		final String fileName = new File(filePath).getName();
		dialog.dismiss();
		// which is the option picked in the dialog, while position is still the recording's row.
		switch (which) {
		case 0:
			settings.playRecording(activity, filePath, fileName);
			break;
		case 1:
			// Passes the row so the delete can drop the matching entry from the list once it is
			// confirmed.
			settings.confirmDeleteRecordingAt(activity, filePath, position);
			break;
		case 2:
			Main.chooseFolder(filePath, fileName);
			break;
		case 3:
			settings.callNumber(activity, fileName);
			break;
		case 4:
			settings.sendSms(activity, fileName);
			break;
		case 5:
			settings.shareRecording(activity, filePath);
			break;
		case 6:
			settings.openContactHistory(activity, fileName);
			break;
		}
	}
}
