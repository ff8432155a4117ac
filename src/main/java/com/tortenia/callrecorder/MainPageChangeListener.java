/*
 * Collapses the search field whenever a page of the view pager is selected; scroll events are
 * ignored.
 */
package com.tortenia.callrecorder;

class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final Main mainActivity;

    MainPageChangeListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageSelected(int i)
    {
        mainActivity.collapseSearch();
    }
}
