package com.tortenia.adapter;

/**
 * Row model for a contact. checked starts false and is set only through setChecked by the list
 * listeners.
 */
public class Contact {
    private boolean checked;
    private String name;
    private String number;
    /**
     * Read back as a Drawable by RecordOnlyContactsAdapter, so anything else stored here fails
     * that cast.
     */
    private Object picture;

    public Contact(Object drawable, String str, String str2) {
        this.name = str;
        this.number = str2;
        this.picture = drawable;
    }

    public Contact(String str, String str2) {
        this.name = str;
        this.number = str2;
    }

    public Contact() {
    }

    public String getName() {
        return this.name;
    }

    public void setPicture(Object drawable) {
        this.picture = drawable;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public String getNumber() {
        return this.number;
    }

    public Object getPicture() {
        return this.picture;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
