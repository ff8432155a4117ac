/*
 * An ArrayAdapter of text labels that draws a matching icon resource to the left of each label.
 * The labels go to the ArrayAdapter in the standard dialog item layout, and getView adds the icon
 * at the same index, with 12dp of padding between icon and text.
 */
package com.tortenia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class IconSpinnerAdapter extends ArrayAdapter {
    private List items;

    /**
     * iconIds is index-aligned with labels; fewer icons than labels makes getView fail for the
     * extra rows.
     */
    public IconSpinnerAdapter(Context context, String[] labels, Integer[] iconIds) {
        super(context, android.R.layout.select_dialog_item, labels);
        this.items = Arrays.asList(iconIds);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // Only a left drawable is set; the zeros leave the top, right and bottom empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(((Integer) this.items.get(i)).intValue(), 0, 0, 0);
        // 12dp, e.g. 24 px at density 2.0.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f,
                getContext().getResources().getDisplayMetrics()));
        return view;
    }
}
