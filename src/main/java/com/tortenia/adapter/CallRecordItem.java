/*
 * One recording in the call list, keyed by its file path. Only the path is needed up front. The
 * adapter and filter fill the file name, icon, contact name, number and date text on first use and
 * leave them cached here, so a null field means the value has not been computed yet.
 */
package com.tortenia.adapter;

import android.graphics.drawable.Drawable;

public class CallRecordItem {
    /**
     * Holds the looked-up contact name, or the phone number when the lookup finds nothing.
     */
    private String contactName;
    /**
     * Filled with the result of AppSettings.getFileDateTime and shown in the row's date field.
     */
    private String duration;
    private String fileName;
    /**
     * Null until CallRecordsAdapter picks the incoming or outgoing icon.
     */
    private Drawable icon;
    private String path;
    private String phoneNumber;

    public CallRecordItem(Drawable icon, String path, String duration) {
        this.icon = icon;
        this.path = path;
        this.duration = duration;
    }

    public CallRecordItem(String path) {
        this.path = path;
    }

    public CallRecordItem() {
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return this.path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }
}
