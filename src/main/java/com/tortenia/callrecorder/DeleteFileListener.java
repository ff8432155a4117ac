/*
 * Dialog button handler that deletes one recording file by path once the user confirms. It then
 * asks AppSettings to reload the page that Main's pager is showing.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {

	final AppSettings settings;
	final String filePath;
	final Activity activity;

	DeleteFileListener(AppSettings settings, String filePath, Activity a) {
		this.settings = settings;
		this.filePath = filePath;
		this.activity = a;
	}

	/**
	 * Only the positive button deletes. A missing file gets a toast; the lists are refreshed
	 * either way, on the page that is showing.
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

			// Without a pager, tab 0 is refreshed. For example, with the pager on tab 2,
			// showPage(2) runs.
			int currentTab = 0;
			if (Main.viewPager != null) {
				currentTab = Main.viewPager.getCurrentItem();
			}
			AppSettings.showPage(currentTab);
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
