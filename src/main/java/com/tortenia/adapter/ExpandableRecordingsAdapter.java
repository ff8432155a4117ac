/*
 * Groups call recordings under ContactGroup headers for an expandable list, with a text filter.
 * The constructor keeps two copies of the groups: allGroups stays intact, and groups is what the
 * list shows. filter rebuilds groups from allGroups by matching each recording's contact name or
 * number, then notifies the list. Child rows show an incoming or outgoing icon picked from the
 * file name, the contact name or number, and the file time. Text colour follows the saved theme
 * preference.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.AppSettings;

import java.io.File;
import java.util.ArrayList;

/**
 * Expandable list adapter for call recordings in groups
 *
 */
@SuppressLint("InflateParams")
public class ExpandableRecordingsAdapter extends BaseExpandableListAdapter {

	private Context context;
	// list of groups or header elements
	private ArrayList groups;
	private ArrayList allGroups;
	private Drawable incomingIcon;
	private Drawable outgoingIcon;
	private AppSettings helper;

	/**
	 * Constructor
	 */
	public ExpandableRecordingsAdapter(Context context, ArrayList groups) {
		this.context = context;
		// Both lists are new ArrayLists filled from the argument, so filtering never changes the
		// caller's list or the unfiltered set.
		this.groups = new ArrayList();
		this.groups.addAll(groups);
		this.allGroups = new ArrayList();
		this.allGroups.addAll(groups);
		Resources res = context.getResources();
		helper = new AppSettings(context);
		incomingIcon = res.getDrawable(R.drawable.action_incoming);
		outgoingIcon = res.getDrawable(R.drawable.action_outgoing);
	}

	/**
	 * Filter the groups by contact name or number
	 * 
	 * @param query
	 */
	public void filter(String query) {
		query = query.toLowerCase();

		// start fresh
		groups.clear();

		// An empty query restores every original group unchanged.
		if (query.isEmpty()) {
			groups.addAll(allGroups);
		} else {
			// loop through "all" elements and populate "groups"
			for (ContactGroup group : (ArrayList<ContactGroup>) allGroups) {

				ArrayList<RecordingItem> items = group.getNumbers();
				ArrayList<RecordingItem> filtered = new ArrayList<RecordingItem>();
				for (RecordingItem item : items) {
					String fileName = new File(item.getPath()).getName();
					String contactNumber = helper
							.extractNumberFromName(fileName);
					String contactName = AppSettings.lookupContactName(
							context, contactNumber);
					// Null name or number become empty strings, so contains() can still run and
					// the other field alone can match.
					if (contactName == null)
						contactName = "";
					if (contactNumber == null)
						contactNumber = "";
					// Case-insensitive substring match: with query "ann", a recording whose
					// contact is "Anna" matches, and so does one with number "0123" when the query
					// is "12".
					if (contactName.toLowerCase().contains(query)
							|| contactNumber.toLowerCase().contains(query)) {
						filtered.add(item);
					}
				}
				// A group with no matching recordings is left out, and a group with some matches
				// is rebuilt under the same name holding only those items, which leaves the group
				// in allGroups untouched.
				if (filtered.size() > 0) {
					ContactGroup _group = new ContactGroup(group.getName(),
							filtered);
					groups.add(_group);
				}
			}
		}

		notifyDataSetChanged();
	}

	/** @see android.widget.ExpandableListAdapter#getChild(int, int) */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ContactGroup) groups.get(groupPosition)).getNumbers().get(
				childPosition);
	}

	/** @see android.widget.ExpandableListAdapter#getChildId(int, int) */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Get the record items view
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
	 *      android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final RecordingItem item = (RecordingItem) getChild(groupPosition,
				childPosition);
		ChildRowHolder holder = null;
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater
					.inflate(R.layout.by_date_list_item, null);
			holder = new ChildRowHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.contactName = (TextView) convertView
					.findViewById(R.id.contactName);
			holder.callDated = (TextView) convertView
					.findViewById(R.id.call_dated);
			convertView.setTag(holder);
		} else {
			holder = (ChildRowHolder) convertView.getTag();
		}
		// Updated on every bind, because a recycled holder may have held another child's position.
		holder.position = childPosition;
		String name = new File(item.getPath()).getName();
		// The upper-cased file name decides the icon: any name containing "INCOMING" gets the
		// incoming icon, and every other name gets the outgoing one.
		Drawable icon = name.toUpperCase().contains("INCOMING") ? incomingIcon
				: outgoingIcon;
		holder.icon.setImageDrawable(icon);
		String contactNumber = helper.extractNumberFromName(name);
		String contactName = AppSettings.lookupContactName(context,
				contactNumber);
		// A non-empty looked-up contact name replaces the number in the label; otherwise the raw
		// number from the file name is shown.
		if (contactName != null && contactName.equalsIgnoreCase("") == false) {
			contactNumber = contactName;
		}
		holder.contactName.setText(contactNumber);
		String callTime = helper.getFileTime(item.getPath());
		holder.callDated.setText(callTime);
		// The preference is stored as a string; theme values 1 and 5, which includes the default
		// "1", give black text, and any other value gives white.
		int theme = Integer.parseInt(AppSettings.prefs.getString("savedTheme", "1"));
		if(theme == 5 || theme == 1)
			holder.contactName.setTextColor(Color.BLACK);
		else
			holder.contactName.setTextColor(Color.WHITE);
		return convertView;
	}

	/** @see android.widget.ExpandableListAdapter#getChildrenCount(int) */
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ContactGroup) groups.get(groupPosition)).getNumbers().size();
	}

	/** @see android.widget.ExpandableListAdapter#getGroup(int) */
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/** @see android.widget.ExpandableListAdapter#getGroupCount() */
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/** @see android.widget.ExpandableListAdapter#getGroupId(int) */
	@Override
	public long getGroupId(int groupPosition) {
		// The day's name, not the position, so a group that a filter moves keeps its expanded state.
		return ((ContactGroup) groups.get(groupPosition)).getName().hashCode();
	}

	/**
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
	 *      android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ContactGroup headerTitle = (ContactGroup) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle.getName());
		int theme = Integer.parseInt(AppSettings.prefs.getString("savedTheme", "1"));
		if(theme == 5 || theme == 1)
			lblListHeader.setTextColor(Color.BLACK);
		else
			lblListHeader.setTextColor(Color.WHITE);
		return convertView;
	}

	/** @see android.widget.ExpandableListAdapter#hasStableIds() */
	@Override
	public boolean hasStableIds() {
		// Group ids are name hashes, so two groups with the same name share an id; child ids are
		// plain positions within their group.
		return true;
	}

	/** @see android.widget.ExpandableListAdapter#isChildSelectable(int, int) */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
