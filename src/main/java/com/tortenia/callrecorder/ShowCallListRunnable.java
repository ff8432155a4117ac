/*
 * Runs on the UI thread once loading is done. It wraps the shared calls list in a new adapter,
 * stores that adapter in the static field that findCall reads and attaches it with a click
 * listener. It then hides the progress and empty views and refreshes the title count.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.tortenia.adapter.CallRecordsAdapter;

class ShowCallListRunnable implements Runnable{
    final CallsFragment fragment;

    ShowCallListRunnable(CallsFragment fragment){
        this.fragment = fragment;
    }
    public void run() {
        CallsFragment.adapter = new CallRecordsAdapter(fragment.getActivity(), CallsFragment.calls);
        fragment.listView.setAdapter(CallsFragment.adapter);
        fragment.listView.setOnItemClickListener(new CallItemClickListener(ShowCallListRunnable.this));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.noDataView.setVisibility(View.GONE);
        AppSettings.updateTitleCount();
    }
}
