/*
 * Holds one row of the delete screen: its icon, shown name, path and check flag. Icon, name and
 * path are fixed at construction. Only the check flag can change, through setChecked, and
 * isChecked reads it back.
 */
package com.tortenia.adapter;

import android.graphics.drawable.Drawable;

/**
 * Row model for the delete screen: a recording with its call icon and a check state that the
 * list listeners change.
 */
public class CheckableRecording {
	private Drawable icon;
	private String fileName;
	private String path;
	private boolean checked;

	public CheckableRecording(Drawable icon, String fileName, String path, boolean checked) {
		this.icon = icon;
		this.fileName = fileName;
		this.path = path;
		this.checked = checked;
	}

	/**
	 * Null when the file name says neither incoming nor outgoing.
	 */
	public Drawable getIcon() {
		return this.icon;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getPath() {
		return this.path;
	}

	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * Only the field changes here, so any list showing this row must be redrawn by the caller.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
