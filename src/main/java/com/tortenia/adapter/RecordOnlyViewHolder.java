package com.tortenia.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a record-only contact row's views and the position it was last bound to.
 */
class RecordOnlyViewHolder {
    ImageView icon;
    TextView name;
    TextView number;
    Button removeButton;
    int position;

    RecordOnlyViewHolder() {
    }
}
