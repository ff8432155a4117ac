package com.tortenia.callrecorder;

import android.widget.Toast;

class DeleteSelectedTask implements Runnable {

	final DeleteRecordings owner;

	DeleteSelectedTask(DeleteRecordings owner) {
		this.owner = owner;
	}

	/**
	 * Shows page 0 when Main.viewPager is null. The toast appears only if deletedAny is false
	 * after the count refresh.
	 */
	public void run() {
		try {
			AppSettings.showPage(Main.viewPager!=null? Main.viewPager.getCurrentItem():0);
			
			DeleteRecordings.updateDeleteCount();
			
			if(!owner.deletedAny) {
				Toast.makeText(owner, owner.getString(R.string.select_to_delete_text), Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e) {
		}

	}

}
