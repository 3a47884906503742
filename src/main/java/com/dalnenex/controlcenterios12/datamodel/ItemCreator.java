/*
 * Parcelable creator that rebuilds a ParcelItem by reading track and then artist, the order
 * ParcelItem.writeToParcel writes them; name and icon are not restored.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator<ParcelItem> {
    ItemCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public ParcelItem createFromParcel(Parcel inputParcel) {
        ParcelItem item = new ParcelItem();
        item.setTrack(inputParcel.readString());
        item.setArtist(inputParcel.readString());
        return item;
    }

    @Override // android.os.Parcelable.Creator
    public ParcelItem[] newArray(int size) {
        return null;
    }
}
