package com.tortenia.callrecorder;

class IgnoreContactsUpdater implements Runnable {

    final IgnoreContactsActivity activity;

    IgnoreContactsUpdater(IgnoreContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only finishes the loader. The list is not redrawn here.
     */
    public void run() {
        activity.contactsLoader.finish();
    }
}
