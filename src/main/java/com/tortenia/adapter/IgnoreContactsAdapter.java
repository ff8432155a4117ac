/*
 * Shows the contacts on the ignore list, each with a name, number, photo and remove button. Photos
 * load lazily: a Contact without a cached picture shows the default image while a ContactPhotoTask
 * fetches and caches the real one. Removal goes through removeContact, which updates the static
 * contacts list and adapter of IgnoreContactsActivity, deletes the ignore entry through
 * AppSettings, and finishes that activity once the list is empty. ContactPhotoTask and
 * RemoveAnimationEnd read context, helper, items and defaultPhoto directly.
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

import com.tortenia.callrecorder.IgnoreContactsActivity;
import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.AppSettings;

import java.util.ArrayList;

/**
 * Contact list view for the ignore calls contact list
 *
 */
@SuppressLint("InflateParams")
public class IgnoreContactsAdapter extends BaseAdapter {

	Context context;
	public ArrayList items;
	Drawable defaultPhoto;
	AppSettings helper;

	/**
	 * Constructor
	 */
	public IgnoreContactsAdapter(Context context, ArrayList objects) {
		this.context = context;
		this.items = objects;
		helper = new AppSettings(context);
		defaultPhoto = context.getResources().getDrawable(
				R.drawable.ic_contact_picture);
	}

	/**
	 * Remove a contact from the list
	 * 
	 * @param view
	 * @param contact
	 */
	final void removeContact(View view, final Contact contact) {
		@SuppressWarnings("deprecation")
		final View v = (View) view.getParent();
		// From Jelly Bean on, the row fades over 500 ms and RemoveAnimationEnd does the removal
		// when the fade ends; older versions remove at once without animating.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.animate().setDuration(500)
					.alpha(0)
					.withEndAction(
							new RemoveAnimationEnd(this, contact, v));

		} else {
			IgnoreContactsActivity.contacts.remove(contact);
			IgnoreContactsActivity.adapter.notifyDataSetChanged();
			helper.removeIgnoreNumber(context, contact.getNumber());
			// Closing the screen when the last contact is removed leaves no empty list on display.
			if (IgnoreContactsActivity.contacts.size() <= 0)
				IgnoreContactsActivity.instance.finish();
		}
	}

	/** @see android.widget.ListAdapter#getCount() */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/** @see android.widget.ListAdapter#getItem(int) */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/** @see android.widget.ListAdapter#getItemId(int) */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Update the view
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IgnoreContactHolder holder = null;
		try {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.remove_ignore_contacts_list_item, null);
				holder = new IgnoreContactHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.contact_name);
				holder.phone = (TextView) convertView
						.findViewById(R.id.phone_number);
				holder.removeButton = (Button) convertView
						.findViewById(R.id.remove);
				holder.removeButton.setOnClickListener(new IgnoreRemoveClickListener(
						this, holder));
				convertView.setTag(holder);

				// The remove button's tag carries the current Contact so its single click listener
				// acts on whichever contact the recycled row shows.
				holder.removeButton.setTag(this.items.get(position));
			} else {
				holder = (IgnoreContactHolder) convertView.getTag();
				holder.removeButton.setTag(this.items.get(position));
			}
			// ContactPhotoTask compares this with its own position to skip showing a photo in a
			// row that has been rebound meanwhile.
			holder.position = position;
			String phoneNumber = ((Contact) this.items.get(position))
					.getNumber();

			holder.phone.setText(phoneNumber);
			String contactName = AppSettings
					.lookupContactName(context, phoneNumber);
			if (contactName == null) {
				contactName = AppSettings.lookupContactName(
						context, phoneNumber);
				if (contactName != null
						&& contactName.equalsIgnoreCase("") == false
						)
					((Contact) this.items.get(position))
							.setName(contactName);
				else
					((Contact) this.items.get(position))
							.setName(phoneNumber);
			} else {
				holder.name.setText(contactName);
			}
			if (((Contact) this.items.get(position)).getPicture() == null) {
				holder.icon.setImageDrawable(defaultPhoto);
				// The default photo shows until the task finishes; the task caches the picture on
				// the Contact, so later binds of this item skip the fetch.
				new ContactPhotoTask(this, phoneNumber, position)
						.execute(new IgnoreContactHolder[] { holder });
			} else
				holder.icon.setImageDrawable((Drawable) ((Contact) this.items
						.get(position)).getPicture());
			holder.name.setText(((Contact) this.items.get(position)).getName());
			holder.phone
					.setText(((Contact) this.items.get(position)).getNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
