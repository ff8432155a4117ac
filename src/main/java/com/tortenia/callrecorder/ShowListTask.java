/*
 * Shows the scanned date groups: builds a new adapter over them, attaches it and the child-click
 * listener, hides spinner and no-data text, and refreshes the title count.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.tortenia.adapter.ExpandableRecordingsAdapter;

class ShowListTask implements Runnable {

	final DateGroupedFragment owner;

	ShowListTask(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public void run() {
		// Null means no scan has built groups yet, so the view is left unchanged.
		if(DateGroupedFragment.callGroups!=null) {
			// The adapter gets the application context rather than the activity.
			DateGroupedFragment.adapter = new ExpandableRecordingsAdapter(owner.getActivity().getApplicationContext(),DateGroupedFragment.callGroups);
			
			DateGroupedFragment.listView.setAdapter(DateGroupedFragment.adapter);
			
			DateGroupedFragment.listView.setOnChildClickListener(new RecordingClickListener(ShowListTask.this));
			
			owner.progressBar.setVisibility(View.GONE);
			owner.noDataView.setVisibility(View.GONE);
			
			AppSettings.updateTitleCount();
		}
	}

}
