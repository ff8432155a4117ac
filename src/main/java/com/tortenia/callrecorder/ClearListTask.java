/*
 * Switches the date-grouped screen to its empty state: clears the shared groups, shows the no-data
 * text and hides the spinner.
 */
package com.tortenia.callrecorder;

import android.view.View;

class ClearListTask implements Runnable {

	final DateGroupedFragment owner;

	ClearListTask(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public void run() {
		// Groups stay null when no scan has built them yet.
		if(DateGroupedFragment.callGroups!=null) DateGroupedFragment.callGroups.clear();
				
		owner.noDataView.setVisibility(View.VISIBLE);
		owner.progressBar.setVisibility(View.GONE);

		AppSettings.updateTitleCount();
	}

}
