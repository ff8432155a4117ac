/*
 * Replaces the date-grouped list with an error message: shows the no-data text set to the error
 * string and hides the spinner.
 */
package com.tortenia.callrecorder;

import android.view.View;

class ShowErrorTask implements Runnable {

	final DateGroupedFragment owner;

	ShowErrorTask(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.noDataView.setVisibility(View.VISIBLE);		
		owner.noDataView.setText(owner.getActivity().getString(R.string.error));
		owner.progressBar.setVisibility(View.GONE);
	}

}
