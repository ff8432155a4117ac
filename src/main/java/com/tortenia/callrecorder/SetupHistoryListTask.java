package com.tortenia.callrecorder;

import com.tortenia.adapter.HistoryAdapter;

class SetupHistoryListTask implements Runnable {

	final HistoryContactActivity owner;

	SetupHistoryListTask(HistoryContactActivity activity) {
		owner = activity;
	}

	/**
	 * Progress is dismissed before the row count goes to actionBar.setTitle, and again in the catch, so a
	 * failure never leaves it showing.
	 */
	public void run() {
		try {

			HistoryContactActivity.adapter = new HistoryAdapter(owner, HistoryContactActivity.recordings);

			HistoryContactActivity.listView.setAdapter(HistoryContactActivity.adapter);

			HistoryContactActivity.listView.setOnItemClickListener(new HistoryItemClickListener(this));

			owner.helper.dismissProgress();

			HistoryContactActivity.actionBar.setTitle(owner.getResources().getString(
					R.string.total_calls)
					+ ": " + HistoryContactActivity.listView.getCount());
		} catch (Exception e) {
			owner.helper.dismissProgress();
		}

	}

}
