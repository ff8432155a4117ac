/*
 * Swaps the CallsFragment's spinner for its no-data view showing an error, for posting to the UI
 * thread after loading fails.
 */
package com.tortenia.callrecorder;

import android.view.View;

class ShowLoadErrorRunnable implements Runnable {

    final CallsFragment fragment;

    ShowLoadErrorRunnable(CallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run() {
        fragment.noDataView.setVisibility(View.VISIBLE);
        // The no-data view shows the error text in place of its usual message.
        fragment.noDataView.setText(fragment.getActivity().getString(R.string.error));
        // The spinner is hidden last, so the error view is visible first.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
