package com.tortenia.callrecorder;

class IgnoreContactsUpdater implements Runnable {

    final IgnoreContactsActivity activity;

    IgnoreContactsUpdater(IgnoreContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only hides the progress. The list is not redrawn here.
     */
    public void run() {
        activity.hideProgress();
    }
}
