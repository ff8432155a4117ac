/*
 * Hides the no-data text and shows the progress spinner while date groups are built.
 */
package com.tortenia.callrecorder;

import android.view.View;

class ShowLoadingTask implements Runnable {

	final DateGroupedFragment owner;

	ShowLoadingTask(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.noDataView.setVisibility(View.GONE);
		owner.progressBar.setVisibility(View.VISIBLE);
	}
}
