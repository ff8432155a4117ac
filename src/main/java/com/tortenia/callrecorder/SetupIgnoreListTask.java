/*
 * Binds the loaded contacts to the ignore list through a new adapter and hides progress, which is
 * hidden on failure as well.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.IgnoreContactsAdapter;

class SetupIgnoreListTask implements Runnable {

	final IgnoreContactsActivity owner;

	SetupIgnoreListTask(IgnoreContactsActivity activity) {
		owner = activity;
	}

	public void run() {
		try {
			// The contacts list must already be filled by the loader.
			IgnoreContactsActivity.adapter = new IgnoreContactsAdapter(owner, IgnoreContactsActivity.contacts);

			owner.listView.setAdapter(IgnoreContactsActivity.adapter);

			owner.hideProgress();
		} catch (Exception e) {
			owner.hideProgress();
		}

	}

}
