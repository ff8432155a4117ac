/*
 * Loads one contact's photo off the UI thread for RecordOnlyContactsAdapter. doInBackground hands
 * off to loadPicture, which fetches the photo by number and caches it on the list's Contact.
 * onPostExecute then hands off to onPictureLoaded on the UI thread, which sets the photo on the
 * row if the row still shows that position.
 */
package com.tortenia.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class ContactImageLoader extends AsyncTask {
    private RecordOnlyViewHolder holder;
    final RecordOnlyContactsAdapter adapter;
    final String number;
    final int position;

    ContactImageLoader(RecordOnlyContactsAdapter adapter, String number, int position) {
        this.adapter = adapter;
        this.number = number;
        this.position = position;
    }

    protected Drawable loadPicture(RecordOnlyViewHolder... recordOnlyViewHolderArr) {
        Drawable contactPhoto;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // The holder comes from execute's first argument and is needed later in onPictureLoaded.
        this.holder = recordOnlyViewHolderArr[0];
        try {
            contactPhoto = this.adapter.recordingUtils.getContactPhoto(this.adapter.context, this.number);
            ((Contact) this.adapter.contacts.get(this.position)).setPicture(contactPhoto);
        } catch (Exception e) {
            // Nothing is cached on failure, so the next bind of this row starts another load.
            contactPhoto = RecordOnlyContactsAdapter.defaultPicture;
        }
        return contactPhoto;
    }

    protected void onPictureLoaded(Drawable drawable) {
        super.onPostExecute(drawable);
        // Only update the row if it still shows the same position
        if (this.holder.position == this.position) {
            this.holder.icon.setImageDrawable(drawable);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadPicture((RecordOnlyViewHolder[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onPictureLoaded((Drawable) obj);
    }
}
