/*
 * Comparator that orders recording files newest first by File.lastModified; it keeps the
 * CallsFragment it was built with.
 */
package com.tortenia.callrecorder;

import java.io.File;
import java.util.Comparator;

class CallsFileComparator implements Comparator {
    final CallsFragment fragment;
    CallsFileComparator(CallsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Sorts in descending order. With times 2000 and 1000, (2000, 1000) returns -1, so the newer
     * file comes first. Equal times return 0.
     */
    public int compareByLastModified(final File f1, final File f2) {
        final long l1 = f1.lastModified();
        final long l2 = f2.lastModified();
        if (l1 < l2) {
            return 1;
        } else if (l1 > l2) {
            return -1;
        }

        return 0;
    }

    /**
     * Both arguments are cast to File, so the comparator only works on arrays or lists of File.
     */
    public int compare(Object o1, Object o2) {
        return compareByLastModified((File)o1,(File)o2);
    }
}
