/*
 * Toggles the checkbox inside a tapped row of the delete list, so a tap anywhere on the row
 * selects or clears it.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ItemToggleListener implements AdapterView.OnItemClickListener {

	final SetupRecordingListTask owner;

	ItemToggleListener(SetupRecordingListTask owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Every row layout must contain R.id.checkBox, or this throws.
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
		cb.toggle();
	}
}
