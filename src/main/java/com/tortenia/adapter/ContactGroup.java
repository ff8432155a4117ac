/*
 * A named group of numbers; getNumbers returns the very list passed to the constructor, not a
 * copy.
 */
package com.tortenia.adapter;

import java.util.ArrayList;

public class ContactGroup {
    private String name;
    private ArrayList numbers = new ArrayList();

    public ContactGroup(String str, ArrayList arrayList) {
        this.name = str;
        this.numbers = arrayList;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList getNumbers() {
        return this.numbers;
    }
}
