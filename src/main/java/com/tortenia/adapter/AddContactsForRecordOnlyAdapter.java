/*
 * Fills the same contact rows as AddContactsAdapter, with the same layout, but its checkboxes
 * report to AddContactsForRecordOnlyActivity through RecordOnlyCheckListener. Each row's views are
 * cached in a ContactViewHolder stored as the view tag. The checkbox tag is set to the Contact
 * currently shown, and the listener writes the checked state there.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortenia.callrecorder.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AddContactsForRecordOnlyAdapter extends BaseAdapter {
    public ArrayList items;
    private Context context;

    public AddContactsForRecordOnlyAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the contact.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder contactViewHolder;
        try {
            if (view != null) {
                contactViewHolder = (ContactViewHolder) view.getTag();
                // This is set before setChecked below because the listener fired by setChecked
                // writes into the tagged contact. An old tag would change the row's previous
                // contact.
                contactViewHolder.checkBox.setTag(this.items.get(i));
            } else {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_contacts_list_item, null);
                contactViewHolder = new ContactViewHolder();
                contactViewHolder.position = i;
                contactViewHolder.name = (TextView) view.findViewById(R.id.contact_name);
                contactViewHolder.number = (TextView) view.findViewById(R.id.phone_number);
                contactViewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                contactViewHolder.checkBox.setOnCheckedChangeListener(new RecordOnlyCheckListener(this, contactViewHolder));
                view.setTag(contactViewHolder);
                contactViewHolder.checkBox.setTag(this.items.get(i));
            }
            // A failure while filling the text or the checkbox is printed, and the row is still
            // returned with whatever it showed before.
            try {
                contactViewHolder.name.setText(((Contact) this.items.get(i)).getName());
                contactViewHolder.number.setText(((Contact) this.items.get(i)).getNumber());
                contactViewHolder.checkBox.setChecked(((Contact) this.items.get(i)).isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return view;
    }
}
