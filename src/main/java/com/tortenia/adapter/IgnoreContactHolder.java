package com.tortenia.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the ignore numbers contacts list adapter
 *
 */
class IgnoreContactHolder {
	/**
	 * Last bound position. ContactPhotoTask compares against it before setting a photo.
	 */
	int position;
	ImageView icon;
	TextView name;
	TextView phone;
	Button removeButton;
}
