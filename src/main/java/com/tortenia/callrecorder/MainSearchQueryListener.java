package com.tortenia.callrecorder;

class MainSearchQueryListener implements android.support.v7.widget.db {

    final Main mainActivity;

    MainSearchQueryListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public boolean b(String query) {
        // The page index picks the list. 0 is CallsFragment, 1 AllCallsFragment, 2
        // CallListFragment and 3 DateGroupedFragment. Other pages are ignored.
        int cpi = Main.viewPager.getCurrentItem();

        if(cpi == 0) {
            // A null adapter, whose list is not built yet, is skipped.
            if (CallsFragment.adapter != null) {
                CallsFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 1) {
            if (AllCallsFragment.adapter != null) {
                AllCallsFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 2) {
            if (CallListFragment.adapter != null) {
                CallListFragment.adapter.getFilter().filter(query);
            }
        } else if(cpi == 3) {
            // The date-grouped page searches by date instead of filtering. A non-empty query
            // expands every group, and an empty one leaves them as they are.
            if (DateGroupedFragment.adapter != null) {
                DateGroupedFragment.adapter.findFileForDate(query);

                if (query.length() > 0)
                    DateGroupedFragment.setAllGroupsExpanded(true);
            }
        }

        // Always returns true.
        return true;
    }

    /**
     * Same logic as the method above, so keep the two in step when pages change.
     */
    public boolean a(String s) {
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
            if (CallListFragment.adapter != null) {
                CallListFragment.adapter.getFilter().filter(s);
            }
        } else if(cpi == 3) {
            if (DateGroupedFragment.adapter != null) {
                DateGroupedFragment.adapter.findFileForDate(s);

                if (s.length() > 0)
                    DateGroupedFragment.setAllGroupsExpanded(true);
            }
        }

        return true;
    }
}
