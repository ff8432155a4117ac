package com.tortenia.adapter;

/**
 * Recording entry identified by its file path
 *
 */
public class RecordingItem {

	/**
	 * Null when built with the no-argument constructor. Callers build a File from it.
	 */
	private String path;

	public RecordingItem() {

	}

	public RecordingItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

}
