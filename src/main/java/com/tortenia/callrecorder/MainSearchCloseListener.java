/*
 * Resets search when the search action collapses. The adapter of the page now shown gets an empty
 * filter, using the same page indexes as MainSearchQueryListener, and on the date-grouped page all
 * groups are folded again. Expanding is always allowed.
 */
package com.tortenia.callrecorder;

import android.view.MenuItem;

class MainSearchCloseListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {

    final Main mainActivity;

    MainSearchCloseListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    public boolean onMenuItemActionCollapse(MenuItem item) {
        int cpi = Main.viewPager.getCurrentItem();

        if(cpi == 0) {
            if (CallsFragment.adapter != null) {
                CallsFragment.adapter.getFilter().filter("");
            }
        } else if(cpi == 1) {
            if (AllCallsFragment.adapter != null) {
                AllCallsFragment.adapter.getFilter().filter("");
            }
        } else if(cpi == 2) {
            if (ContactsFragment.adapter != null) {
                ContactsFragment.adapter.getFilter().filter("");
            }
        } else if(cpi == 3) {
            if (DateGroupedFragment.adapter != null) {
                DateGroupedFragment.adapter.filter("");

                DateGroupedFragment.setAllGroupsExpanded(false);
            }
        }

        // Returning true lets the collapse go ahead.
        return true;
    }

}
