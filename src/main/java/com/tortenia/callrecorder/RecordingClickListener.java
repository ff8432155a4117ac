/*
 * Opens the options for a tapped recording in the date-grouped list by matching the row's
 * displayed time text to a file path.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class RecordingClickListener implements ExpandableListView.OnChildClickListener {

	final ShowListTask task;

	RecordingClickListener(ShowListTask showListTask) {
		super();
		this.task = showListTask;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// This text must equal what getFileTime returns for the file, or no match is found.
		TextView txt = (TextView) v.findViewById(R.id.call_dated);
			
		String dated = txt.getText().toString();			
					
		String fileName = DateGroupedFragment.lookupFileForDate(task.owner, dated);
		
		// With no match nothing happens; returning false leaves the click to default handling.
		if(fileName!=null)
			task.owner.helper.showRecordingOptions(task.owner.getActivity(), fileName);
		
		return false;
	}

}
