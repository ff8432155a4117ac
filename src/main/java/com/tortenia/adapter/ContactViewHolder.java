package com.tortenia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one selectable contact row's views for reuse by the record-only adapter.
 */
class ContactViewHolder {
    CheckBox checkBox;
    TextView name;
    TextView number;
    int position;

    ContactViewHolder() {
    }
}
