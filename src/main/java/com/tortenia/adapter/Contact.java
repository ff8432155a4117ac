/*
 * A phone contact with a name, a number, an optional picture and a checked flag used by the
 * selection lists.
 */
package com.tortenia.adapter;

public class Contact {
    /**
     * False until a list's checkbox listener sets it.
     */
    private boolean checked;
    private String name;
    private String number;
    /**
     * Held as Object. RecordOnlyContactsAdapter stores and reads a Drawable here, and null means
     * no picture has been loaded yet.
     */
    private Object picture;

    public Contact(Object picture, String name, String number) {
        this.name = name;
        this.number = number;
        this.picture = picture;
    }

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public Contact() {
    }

    public String getName() {
        return this.name;
    }

    public void setPicture(Object picture) {
        this.picture = picture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
