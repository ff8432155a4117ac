/*
 * Supplies the main screen's tabs: a title and icon for each position and the fragment for that
 * page. The tab count is the length of the static title array, which shortenTabTitles can replace
 * with a four-entry version. Positions 0 to 2 each map to their own fragment, and every higher
 * position yields a DateGroupedFragment.
 */
package com.tortenia.callrecorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter
{
	/**
	 * Built when the class loads, so TorteNiaApplication.context must be set by then. The entry
	 * count is what getCount returns.
	 */
	private static String[] tabTitles = new String[] 
			{ 
			  	TorteNiaApplication.context.getString(R.string.all_calls), 
			  	TorteNiaApplication.context.getString(R.string.incoming_calls), 
			  	TorteNiaApplication.context.getString(R.string.outgoing_calls), 
			  	TorteNiaApplication.context.getString(R.string.by_date_calls), 
			    TorteNiaApplication.context.getString(R.string.by_name_calls),
			};
	
	/**
	 * Four icons, indexed directly by position, so only positions 0 to 3 have one.
	 */
	private static final int[] tabIcons = new int[] 
			{ 
		        R.drawable.tab_incoming_outgoing,
			    R.drawable.tab_incoming,
			    R.drawable.tab_outgoing,
			    R.drawable.tab_incoming_outgoing,
			};	
	
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);				
	}
	
	/**
	 * Drops the last title, so getCount returns four afterwards. Only later calls see the change.
	 */
	public static void shortenTabTitles() {
		tabTitles = new String[] 
        { 
		  	TorteNiaApplication.context.getString(R.string.all_calls), 
		  	TorteNiaApplication.context.getString(R.string.incoming_calls), 
		  	TorteNiaApplication.context.getString(R.string.outgoing_calls), 
		  	TorteNiaApplication.context.getString(R.string.by_date_calls), 		    
		};
	}		
	
	@Override
	public Fragment getItem(int position)
	{
		// Positions 3 and 4 both produce a DateGroupedFragment, since anything past 2 falls to the
		// last branch.
		if (position == 0)
			return new CallsFragment();
		else if (position == 1)
			return new AllCallsFragment();
		else if (position == 2)
			return new ContactsFragment();
		else
			return new DateGroupedFragment();				
	}

	@Override
	public int getCount()
	{
		return tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// The modulo keeps the index in range; with five titles, position 7 maps to title 2.
		final int index = position % tabTitles.length;
		return tabTitles[index].toUpperCase();
	}

	@Override
	public int getIconResId(int position)
	{
		// Unlike getPageTitle, there is no wraparound here.
		return tabIcons[position];
	}
	
}
