/*
 * Expands or collapses every group of the date-grouped list according to the flag, and does
 * nothing until an adapter exists.
 */
package com.tortenia.callrecorder;

final class ExpandAllTask implements Runnable {

	final boolean groupsExpanded;

	ExpandAllTask(boolean groupsExpanded) {
		this.groupsExpanded = groupsExpanded;
	}

	public void run() {
		if(DateGroupedFragment.adapter!=null) {
			int count = DateGroupedFragment.adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				// Checked per group, so an empty list view skips every call.
				if (DateGroupedFragment.listView.getCount() >= 1) {
					if (groupsExpanded)
						DateGroupedFragment.listView.expandGroup(i);
					else
						DateGroupedFragment.listView.collapseGroup(i);
				}
			}
		}
	}

}
