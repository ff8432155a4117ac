/*
 * Shows the empty state on the UI thread: clears the shared calls list when one exists, hides the
 * progress bar and refreshes the title count.
 */
package com.tortenia.callrecorder;

import android.view.View;

class ShowEmptyStateRunnable implements Runnable{

    final CallsFragment f;

    ShowEmptyStateRunnable(CallsFragment f){
        this.f =  f;
    }

    public void run() {
        if (CallsFragment.calls != null)
            CallsFragment.calls.clear();
        f.noDataView.setVisibility(View.VISIBLE);
        f.progressBar.setVisibility(View.GONE);
        AppSettings.updateTitleCount();
    }
}
