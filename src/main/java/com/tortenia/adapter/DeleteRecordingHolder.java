package com.tortenia.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the multi select deletion adapter.
 *
 */
class DeleteRecordingHolder {
	/**
	 * Set only when the row is first inflated. A reused row keeps its first position.
	 */
	int position;
	ImageView icon;
	TextView dated;
	TextView duration;
	TextView name;
	CheckBox checkBox;
}
