/*
 * Comparator that sorts recording files by File.lastModified in descending order, so the newest
 * file comes first; it keeps the AllCallsFragment it was built with.
 */
package com.tortenia.callrecorder;

import java.io.File;

// Orders files newest first.
class AllCallsFileComparator implements java.util.Comparator
{

    final AllCallsFragment fragment;

    AllCallsFileComparator(AllCallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public int compareLastModified(File file, File file1) {
        long left = file.lastModified();
        long right = file1.lastModified();

        // For example, lastModified 200 against 100 gives -1, so the later file comes first. Equal
        // times give 0.
        return ((left >= right) ? ((left <= right) ? 0 : -1) : 1);
    }

    /**
     * This is a raw Comparator: both arguments are cast to File, so any other element type throws
     * ClassCastException.
     */
    public int compare(Object obj, Object obj1) {
        return compareLastModified((File)obj, (File)obj1);
    }
}
