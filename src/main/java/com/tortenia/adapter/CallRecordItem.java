package com.tortenia.adapter;

import android.graphics.drawable.Drawable;

/**
 * One recording file. Name, number, contact name, icon and duration start null; the adapter and
 * filter treat null as "not computed yet".
 */
public class CallRecordItem {
    private String contactName;
    /**
     * Filled with the result of AppSettings.getFileDateTime and shown in the row's date field.
     */
    private String duration;
    private String fileName;
    private Drawable icon;
    private String path;
    private String phoneNumber;

    public CallRecordItem(Drawable drawable, String str, String str2) {
        this.icon = drawable;
        this.path = str;
        this.duration = str2;
    }

    public CallRecordItem(String str) {
        this.path = str;
    }

    public CallRecordItem() {
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public String getPath() {
        return this.path;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setContactName(String str) {
        this.contactName = str;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setPhoneNumber(String str) {
        this.phoneNumber = str;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }
}
