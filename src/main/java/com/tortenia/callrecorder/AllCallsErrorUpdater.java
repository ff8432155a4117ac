/*
 * Runs on the UI thread when loadRecordings throws. It replaces the empty-state text with the
 * error message and hides the spinner.
 */
package com.tortenia.callrecorder;

import android.view.View;

class AllCallsErrorUpdater implements Runnable {

    final AllCallsFragment fragment;

    AllCallsErrorUpdater(AllCallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run() {
        fragment.noDataView.setVisibility(View.VISIBLE);
        fragment.noDataView.setText(fragment.getActivity().getString(R.string.error));
        fragment.progressBar.setVisibility(View.GONE);
    }
}
