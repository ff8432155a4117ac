package com.tortenia.callrecorder;

class HideProgressRunnable
    implements Runnable
{

    final RecordOnlyContactsActivity activity;

    HideProgressRunnable(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only hides the activity's progress; nothing else is reset.
     */
    public void run()
    {
        activity.hideProgress();
    }
}
