/*
 * Holds one contact row's views so a recycled row skips findViewById.
 */
package com.tortenia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class AddContactsViewHolder {
    CheckBox checkBox;
    TextView name;
    TextView number;
    int position;

    AddContactsViewHolder() {
    }
}
