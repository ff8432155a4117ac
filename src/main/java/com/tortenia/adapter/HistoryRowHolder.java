package com.tortenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the HistoryAdapter
 *
 */
class HistoryRowHolder {
	/**
	 * Position last bound to this row, set on every bind.
	 */
	int position;
	ImageView icon;
	TextView callDated;
}
