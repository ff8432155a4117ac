package com.tortenia.callrecorder;

class HideProgressRunnable
    implements Runnable
{

    final RecordOnlyContactsActivity activity;

    HideProgressRunnable(RecordOnlyContactsActivity recordonlycontactsactivity)
    {
        activity = recordonlycontactsactivity;
    }

    /**
     * Only dismisses the activity's loader; nothing else is reset.
     */
    public void run()
    {
        activity.loader.dismiss();
    }
}
