package com.tortenia.callrecorder;

class IgnoreContactsRefresher implements Runnable {

    final IgnoreContactsLoader loader;

    IgnoreContactsRefresher(IgnoreContactsLoader loader)
    {
        this.loader = loader;
    }

    /**
     * Runs on the UI thread. It hides the progress before redrawing the list.
     */
    public void run() {
        loader.activity.hideProgress();

        loader.activity.refreshList();
    }
}
