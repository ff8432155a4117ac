/*
 * Binds call history entries to rows. Each row shows the CallRecordItem's icon and its duration
 * text. Views are recycled through a HistoryRowHolder kept in the row's tag.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;

import java.util.ArrayList;

/**
 * History list view adapter for call recordings
 * 
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself rather than a copy; edits to it appear after
	 * notifyDataSetChanged.
	 */
	public ArrayList items;

	public HistoryAdapter(Context context, ArrayList objects) {
		this.context = context;
		this.items = objects;
	}

	/** @see android.widget.ListAdapter#getCount() */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/** @see android.widget.ListAdapter#getItem(int) */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/** @see android.widget.ListAdapter#getItemId(int) */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if items before it are removed.
		return position;
	}

	/**
	 * Create the view
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryRowHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.history_list_item, null);
			holder = new HistoryRowHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.callDated = (TextView) convertView
					.findViewById(R.id.call_dated);
			convertView.setTag(holder);

		} else {
			holder = (HistoryRowHolder) convertView.getTag();
		}

		// Set on every bind, because a recycled holder keeps the position of the row it showed
		// before.
		holder.position = position;
		holder.icon.setImageDrawable(((CallRecordItem) this.items.get(position)).getIcon());
		// The duration string goes into the callDated view; this row layout has no separate date
		// field.
		holder.callDated.setText(((CallRecordItem) this.items.get(position)).getDuration());
		return convertView;
	}

}
