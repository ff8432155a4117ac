package com.tortenia.callrecorder;

class MainPageChangeListener implements android.support.v4.view.dn {

    final Main mainActivity;

    MainPageChangeListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void a(int i, float f, int j)
    {
    }

    public void b(int i)
    {
    }

    /**
     * Only this one-int callback reaches the activity. The other two do nothing.
     */
    public void a(int i)
    {
        mainActivity.onPageChanged();
    }
}
