/*
 * Loads one contact's photo off the UI thread. doInBackground hands the holder array to loadPhoto,
 * which fetches the photo through the adapter's helper and caches it on the Contact at position.
 * onPostExecute then passes the result to showPhoto on the UI thread.
 */
package com.tortenia.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Sets the contacts' photos async
 *
 */
class ContactPhotoTask extends AsyncTask {
	final IgnoreContactsAdapter outer;
	private IgnoreContactHolder holder;
	final String number;
	final int position;

	ContactPhotoTask(IgnoreContactsAdapter outer, String number, int position) {
		this.outer = outer;
		this.number = number;
		this.position = position;
	}

	/**
	 * Load the photo
	 */
	protected Drawable loadPhoto(IgnoreContactHolder... params) {
		Thread.currentThread()
				.setPriority(Thread.MAX_PRIORITY);

		holder = params[0];
		try {
			Drawable photo = outer.helper.getContactPhoto(
					outer.context, number);

			((Contact) outer.items.get(position))
					.setPicture(photo);
			return photo;
		} catch (Exception e) {
		}

		// Reached when the lookup throws; the shared default drawable is shown and nothing is
		// cached on the item.
		return outer.defaultPhoto;
	}

	/**
	 * Show the photo in the view if the row still shows the same position
	 */
	protected void showPhoto(Drawable result) {
		super.onPostExecute(result);
		// The holder may have been recycled for another row while loading; the adapter stores the
		// bound position in it, so a mismatch means the photo is dropped.
		if (holder.position == position)
			holder.icon
					.setImageDrawable(result);

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPhoto((IgnoreContactHolder[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPhoto((Drawable) result);
	}
}
