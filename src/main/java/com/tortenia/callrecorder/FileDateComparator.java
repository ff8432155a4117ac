/*
 * Sorts files newest first by last-modified time: 1 when the first is older, -1 when newer, 0 when
 * equal.
 */
package com.tortenia.callrecorder;

import java.io.File;

class FileDateComparator implements java.util.Comparator<Object>{

	final DateGroupedFragment owner;

	FileDateComparator(DateGroupedFragment owner) {
		this.owner = owner;
	}

	public int compare(Object obj1, Object obj2)
	{
		return compareLastModified((File)obj1, (File)obj2);
	}
	public int compareLastModified(File f1, File f2)
	{
		long ms1, ms2;
		ms1 = f1.lastModified();
		ms2 = f2.lastModified();
		// Explicit comparisons avoid the overflow a long difference cast to int could give.
		if(ms1<ms2)
			return 1;
		else if(ms1>ms2)
			return -1;
		else
			return 0;
	}

}
