package com.tortenia.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a menu row's icon, title and checkbox views and its bound position.
 */
class MenuViewHolder {
    ImageView iconView;
    int position;
    TextView titleView;
    CheckBox checkBox;
    MenuViewHolder() {
    }
}
