/*
 * Shows the empty state on the UI thread when the load finds no incoming recordings.
 */
package com.tortenia.callrecorder;

import android.view.View;

class AllCallsEmptyUpdater implements Runnable {

    final AllCallsFragment fragment;

    AllCallsEmptyUpdater(AllCallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run() {
        // The shared list, if it exists, is emptied before the title count is refreshed below.
        if (AllCallsFragment.recordings != null)
            AllCallsFragment.recordings.clear();

        fragment.noDataView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);

        AppSettings.updateTitleCount();
    }
}
