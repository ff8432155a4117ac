package com.tortenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps one call row's icon and text views, plus the position last bound.
 */
class CallRecordViewHolder {
    ImageView icon;
    TextView name;
    TextView date;
    TextView number;
    int position;

    CallRecordViewHolder() {
    }
}
