/*
 * Backs a list of contacts in which each row shows a name, a number and a checkbox, and the
 * checkbox state is kept on the row's Contact. getView inflates a row once, keeps its child views
 * in an AddContactsViewHolder stored as the view tag, and points the checkbox tag at the contact
 * being shown. AddContactsCheckListener reads that tag whenever the box changes, so the tag has to
 * be set before the box is checked or unchecked.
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
public class AddContactsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and stored as passed, so outside code can change the list and then call
     * notifyDataSetChanged to redraw.
     */
    public ArrayList contacts;

    public AddContactsAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.contacts = arrayList;
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddContactsViewHolder addContactsViewHolder;
        try {
            if (view != null) {
                addContactsViewHolder = (AddContactsViewHolder) view.getTag();
                // The tag is re-pointed before setChecked below because setChecked fires the
                // listener, which writes into whatever contact the tag holds. A stale tag would
                // copy this contact's state into the row's previous contact.
                addContactsViewHolder.checkBox.setTag(this.contacts.get(i));
            } else {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_contacts_list_item, null);
                addContactsViewHolder = new AddContactsViewHolder();
                addContactsViewHolder.position = i;
                addContactsViewHolder.name = (TextView) view.findViewById(R.id.contact_name);
                addContactsViewHolder.number = (TextView) view.findViewById(R.id.phone_number);
                addContactsViewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                addContactsViewHolder.checkBox.setOnCheckedChangeListener(new AddContactsCheckListener(this, addContactsViewHolder));
                view.setTag(addContactsViewHolder);
                addContactsViewHolder.checkBox.setTag(this.contacts.get(i));
            }
            try {
                addContactsViewHolder.name.setText(((Contact) this.contacts.get(i)).getName());
                addContactsViewHolder.number.setText(((Contact) this.contacts.get(i)).getNumber());
                addContactsViewHolder.checkBox.setChecked(((Contact) this.contacts.get(i)).isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return view;
    }
}
