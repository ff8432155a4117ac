/*
 * Lists contacts by number, each row with a name, a photo and a remove button. getView shows the
 * number at once and looks up a display name. It shows a shared default photo while a
 * ContactImageLoader fetches the real one and caches it on the Contact. A remove click reaches
 * removeContact through RemoveClickListener, which fades the row on newer systems. The contact is
 * then dropped from RecordOnlyContactsActivity's static list, its number is passed to
 * removeRecordNumber, and that activity is closed when no contacts remain.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.RecordOnlyContactsActivity;
import com.tortenia.callrecorder.AppSettings;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RecordOnlyContactsAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces it; ContactImageLoader returns it when a photo fetch
     * fails.
     */
    static Drawable defaultPicture;
    Context context;
    public ArrayList contacts;
    AppSettings recordingUtils;

    public RecordOnlyContactsAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.contacts = arrayList;
        this.recordingUtils = new AppSettings(context);
        defaultPicture = context.getResources().getDrawable(R.drawable.ic_contact_picture);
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
        RecordOnlyViewHolder recordOnlyViewHolder;
        try {
            if (view != null) {
                recordOnlyViewHolder = (RecordOnlyViewHolder) view.getTag();
                // The button tag names the contact that RemoveClickListener removes, so a recycled
                // row must be re-pointed at the contact it now shows.
                recordOnlyViewHolder.removeButton.setTag(this.contacts.get(i));
            } else {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.record_only_contacts_list_item, null);
                recordOnlyViewHolder = new RecordOnlyViewHolder();
                recordOnlyViewHolder.icon = (ImageView) view.findViewById(R.id.icon);
                recordOnlyViewHolder.name = (TextView) view.findViewById(R.id.contact_name);
                recordOnlyViewHolder.number = (TextView) view.findViewById(R.id.phone_number);
                recordOnlyViewHolder.removeButton = (Button) view.findViewById(R.id.remove);
                recordOnlyViewHolder.removeButton.setOnClickListener(new RemoveClickListener(this, recordOnlyViewHolder));
                view.setTag(recordOnlyViewHolder);
                recordOnlyViewHolder.removeButton.setTag(this.contacts.get(i));
            }
            try {
                recordOnlyViewHolder.position = i;
                String number = ((Contact) this.contacts.get(i)).getNumber();
                recordOnlyViewHolder.number.setText(number);
                String name = AppSettings.lookupContactName(this.context, number);
                // When no name is found, the number is stored as the name and shown. A non-null
                // result, even an empty one, is shown without being stored.
                if (name == null) {
                    String retryName = AppSettings.lookupContactName(this.context, number);
                    if (retryName == null || retryName.equalsIgnoreCase("")) {
                        ((Contact) this.contacts.get(i)).setName(number);
                    } else {
                        ((Contact) this.contacts.get(i)).setName(retryName);
                    }
                    recordOnlyViewHolder.name.setText(((Contact) this.contacts.get(i)).getName());
                } else {
                    recordOnlyViewHolder.name.setText(name);
                }
                // A null picture shows the default at once and starts a loader. Each bind before
                // the loader stores a picture starts another one.
                if (((Contact) this.contacts.get(i)).getPicture() == null) {
                    recordOnlyViewHolder.icon.setImageDrawable(defaultPicture);
                    new ContactImageLoader(this, number, i).execute(new RecordOnlyViewHolder[]{recordOnlyViewHolder});
                } else {
                    recordOnlyViewHolder.icon.setImageDrawable((Drawable) ((Contact) this.contacts.get(i)).getPicture());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return view;
    }

    final void removeContact(View view, Contact contact) {
        // The button's direct parent is the view that fades.
        View row = (View) view.getParent();
        // From Jelly Bean on, the row fades out over 500 ms and RemoveContactRunnable does the
        // removal at the end. Older systems remove at once with the same steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            row.animate().setDuration(500).alpha(0.0f).withEndAction(new RemoveContactRunnable(this, contact, row));
            return;
        }
        RecordOnlyContactsActivity.contacts.remove(contact);
        RecordOnlyContactsActivity.adapter.notifyDataSetChanged();
        this.recordingUtils.removeRecordNumber(this.context, contact.getNumber());
        // An empty list closes the activity.
        if (RecordOnlyContactsActivity.contacts.size() <= 0) {
            RecordOnlyContactsActivity.instance.finish();
        }
    }
}
