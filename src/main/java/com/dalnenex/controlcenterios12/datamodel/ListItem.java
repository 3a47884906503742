/*
 * Serializable row model for a selectable list: a numeric type, name, optional summary and extra
 * string, a selection flag and an icon kept only in memory. Equality rests mainly on the type,
 * with type 2000 items further told apart by their extra string.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ListItem implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Transient because a Drawable is not serializable; after deserialization the icon is null
     * until setIcon is called again.
     */
    private transient Drawable icon;
    private String name;
    private String summary;
    private int type;
    private boolean selected = false;
    private String extra;

    public ListItem() {
    }

    public ListItem(int type, String name, Drawable icon, boolean selected, String extra) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.selected = selected;
        this.extra = extra;
    }

    public ListItem(int type, String name, Drawable icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getName() {
        return this.name;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        ListItem oItem = (ListItem) o;
        // Items of the same type are equal, except that type 2000 items must also have equal
        // extras; two type 2000 items with extras "a" and "b" differ, while two type 5 items match
        // whatever their names.
        return this.type == oItem.getType() && (this.type != 2000 || this.extra.equals(oItem.getExtra()));
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashing by type alone stays consistent with equals, since items that are equal share a
        // type.
        return this.type;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
