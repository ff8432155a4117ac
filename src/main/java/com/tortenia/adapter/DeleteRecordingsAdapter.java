/*
 * Binds the list used to pick recordings for deletion. Each row shows the contact name and number,
 * the file's modification time, the audio duration, the item's icon and a checkbox. The checkbox
 * carries the current CheckableRecording as its tag, so a CheckChangeListener created once per row
 * view can write the checked state into whichever item the row currently shows. Number, name and
 * duration come from AppSettings.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.AppSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for the multiselect deletion list
 *
 */
@SuppressLint("InflateParams")
public class DeleteRecordingsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public and not copied, so the caller's list is bound directly; changes to it show up after
	 * notifyDataSetChanged.
	 */
	public ArrayList items;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd MMM yyyy HH:mm:ss");
	private AppSettings helper;

	public DeleteRecordingsAdapter(Context context, ArrayList objects) {
		this.context = context;
		this.items = objects;
		helper = new AppSettings(context);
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
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeleteRecordingHolder holder = null;

		try {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.delete_recordings_list_item, null);
				holder = new DeleteRecordingHolder();
				holder.position = position;

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.dated = (TextView) convertView.findViewById(R.id.dated);
				holder.duration = (TextView) convertView
						.findViewById(R.id.duration);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox);

				// The listener is attached only once, when the row view is created; on reuse the
				// view keeps it, and the tag set below decides which item it updates.
				holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, holder));

				convertView.setTag(holder);

				holder.checkBox.setTag(this.items.get(position));
			} else {
				holder = (DeleteRecordingHolder) convertView.getTag();
				// The tag must be switched to the new item before setChecked runs below; otherwise
				// the listener, fired by the state change, would write into the item the recycled
				// row showed before.
				holder.checkBox.setTag(this.items.get(position));
			}
			String fileName = ((CheckableRecording) this.items.get(position))
					.getFileName();
			String path = ((CheckableRecording) this.items.get(position))
					.getPath();
			File file = new File(path);
			// File.lastModified returns 0 for a missing file, so such a row shows the epoch date
			// rather than failing.
			Date lastModTime = new Date(file.lastModified());
			String calldate = dateFormat.format(lastModTime);
			String contactNumber = helper.extractNumberFromName(fileName);
			String contactName = AppSettings.lookupContactName(
					context, contactNumber);
			String in = "";
			// A found, non-empty name gives two lines, for example "Anna\n0123"; otherwise only
			// the number extracted from the file name is shown.
			if (contactName != null && contactName.equalsIgnoreCase("") == false) {
				in = contactName + "\n" + contactNumber;
			} else
				in = contactNumber;
			holder.icon.setImageDrawable(((CheckableRecording) this.items
					.get(position)).getIcon());
			holder.name.setText(in);
			holder.dated.setText(calldate);
			String diff = helper.getAudioDuration(path);
			holder.duration.setText(diff);
			holder.checkBox
					.setChecked(((CheckableRecording) this.items.get(position))
							.isChecked() ? true : false);
		} catch (Exception e) {
			// Any failure while binding is printed, and the row view is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		return convertView;
	}

}
