/*
 * Plain holder for a drawer menu row's title, icon and check flag. Title and icon are fixed at
 * construction, and only the flag can change, through setChecked.
 */
package com.tortenia.adapter;

import android.graphics.drawable.Drawable;

/**
 * Drawer menu entry. Only the first entry, the recorder switch, uses checked; the others have an
 * icon and stay unchecked.
 */
public class SwitchMenuItem {
	private String title;
	private Drawable icon;
	private boolean checked;

	public SwitchMenuItem(String title, Drawable icon, boolean checked) {
		this.title = title;
		this.icon = icon;
		this.checked = checked;
	}

	public String getTitle() {
		return this.title;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
