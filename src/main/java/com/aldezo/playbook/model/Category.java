/*
 * Holds one node of the category tree (icon name, target page name and child categories) and
 * flattens it into a Parcel and back. writeToParcel and the Parcel constructor must keep the same
 * field order: id, iconName, jumpToPageName, subcategories. Children recurse through CREATOR, so a
 * whole subtree travels in one Parcel.
 */
package com.aldezo.playbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of res/raw/categories, filled by Gson. Parcelable so the fragments can keep it in
 * their argument Bundles.
 */
public class Category implements Parcelable {

    public int id;
    public String iconName;
    public String jumpToPageName;
    public List<Category> subcategories;

    public Category() {
    }

    private Category(Parcel in) {
        id = in.readInt();
        iconName = in.readString();
        jumpToPageName = in.readString();
        subcategories = in.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(iconName);
        dest.writeString(jumpToPageName);
        // A null list is written as length -1 and read back as null, so leaf categories keep a
        // null list.
        dest.writeTypedList(subcategories);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
