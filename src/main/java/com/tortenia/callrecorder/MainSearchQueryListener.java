/*
 * Filters the list on the current view-pager page as the search text changes or is submitted, and
 * both callbacks apply the same rules. A page whose adapter is still null is skipped. The
 * date-grouped page uses its own filter method and opens every group for a non-empty query, so
 * matches inside folded groups show.
 */
package com.tortenia.callrecorder;

class MainSearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {

    final Main mainActivity;

    MainSearchQueryListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public boolean onQueryTextChange(String query) {
        // The page index picks the list. 0 is CallsFragment, 1 AllCallsFragment, 2
        // ContactsFragment and 3 DateGroupedFragment. Other pages are ignored.
        int cpi = Main.viewPager.getCurrentItem();

        if(cpi == 0) {
            if (CallsFragment.adapter != null) {
                CallsFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 1) {
            if (AllCallsFragment.adapter != null) {
                AllCallsFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 2) {
            if (ContactsFragment.adapter != null) {
                ContactsFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 3) {
            if (DateGroupedFragment.adapter != null) {
                DateGroupedFragment.adapter.filter(query);

                // An empty query leaves the groups as they are; MainSearchCloseListener folds them
                // again on collapse.
                if (query.length() > 0)
                    DateGroupedFragment.setAllGroupsExpanded(true);
            }
        }

        // Returning true marks the text change as handled.
        return true;
    }

    public boolean onQueryTextSubmit(String s) {
        int cpi = Main.viewPager.getCurrentItem();

        if(cpi == 0) {
            if (CallsFragment.adapter != null) {
                CallsFragment.adapter.getFilter().filter(s);
            }
        } else if(cpi == 1) {
            if (AllCallsFragment.adapter != null) {
                AllCallsFragment.adapter.getFilter().filter(s);
            }
        } else if(cpi == 2) {
            if (ContactsFragment.adapter != null) {
                ContactsFragment.adapter.getFilter().filter(s);
            }
        } else if(cpi == 3) {
            if (DateGroupedFragment.adapter != null) {
                DateGroupedFragment.adapter.filter(s);

                if (s.length() > 0)
                    DateGroupedFragment.setAllGroupsExpanded(true);
            }
        }

        // Returning true keeps the SearchView from running its default submit action.
        return true;
    }
}
