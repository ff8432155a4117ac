/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.tortenia.adapter;

class UnusedPlaceholder {
	UnusedPlaceholder()
	{
		
	}
}
