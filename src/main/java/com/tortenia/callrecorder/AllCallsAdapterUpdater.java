/*
 * Swaps in a new list adapter built from the shared static recordings once the background load has
 * filled them. It wires up row clicks, hides the progress and empty views, and refreshes the title
 * count. Because it touches views, loadRecordings posts it through runOnUiThread.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.tortenia.adapter.CallRecordsAdapter;

class AllCallsAdapterUpdater implements Runnable {

    final AllCallsFragment fragment;

    AllCallsAdapterUpdater(AllCallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run() {
        AllCallsFragment.adapter = new CallRecordsAdapter(fragment.getActivity(), AllCallsFragment.recordings);
        fragment.listView.setAdapter(AllCallsFragment.adapter);
        fragment.listView.setOnItemClickListener(new AllCallsItemClickListener(this));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.noDataView.setVisibility(View.GONE);

        AppSettings.updateTitleCount();
    }
}
