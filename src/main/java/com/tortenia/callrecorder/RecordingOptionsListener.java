/*
 * Acts on an option picked for one recording, given its full path. It closes the options dialog,
 * then passes the path or the file name to AppSettings or Main depending on the option. The
 * options array is kept but not read here; the position alone picks the action.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class RecordingOptionsListener implements AdapterView.OnItemClickListener {

	final AppSettings settings;
	final String[] options;
	final String filePath;
	final Activity activity;
	final AlertDialog dialog;

	RecordingOptionsListener(AppSettings settings, String[] options, String filePath, Activity a, AlertDialog dialog) {
		this.settings = settings;
		this.options = options;
		this.filePath = filePath;
		this.activity = a;
		this.dialog = dialog;
	}

	/**
	 * Positions follow R.array.options: play, delete, save, call, SMS, share, history. The
	 * number-based options get the file name, not the path, because the number is read from
	 * between its first two underscores.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Worked out once for every option; for example a path ending in "Incoming_5551234_x.mp3"
		// gives a name from which the number 5551234 is read.
		final String fileName = new File(filePath).getName();
		// Dismissed before the action, so the dialog closes even when the position matches no
		// case.
		dialog.dismiss();
		// Positions above 6 only close the dialog.
		switch (position) {
		case 0:
			settings.playRecording(activity, filePath, fileName);
			break;
		case 1:
			settings.confirmDeleteRecording(activity, filePath);
			break;
		case 2:
			// Main.chooseFolder takes both the source path and the bare name, which the copy can
			// keep.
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
