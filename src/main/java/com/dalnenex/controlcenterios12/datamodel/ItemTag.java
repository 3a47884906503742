/*
 * Value holder pairing an integer code with a title and subtitle, whose identity for equality and
 * hashing is the code alone.
 */
package com.dalnenex.controlcenterios12.datamodel;

public class ItemTag {
    public int code;
    private String subtitle;
    public String title;

    public ItemTag(int code, String title, String subtitle) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getCode() {
        return this.code;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        // Only the code is compared, so tags with the same code but different titles are equal;
        // hashCode returns that same code to stay consistent.
        ItemTag tag = (ItemTag) o;
        return this.code == tag.getCode();
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.code;
    }
}
