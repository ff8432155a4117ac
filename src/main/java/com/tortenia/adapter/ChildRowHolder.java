package com.tortenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the expandable ListView adapter.
 *
 */
class ChildRowHolder {
	/**
	 * Child position last bound to this row, refreshed on every bind.
	 */
	int position;
	ImageView icon;
	TextView callDated;
	TextView contactName;
}
