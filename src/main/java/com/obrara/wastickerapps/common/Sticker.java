/*
 * Holds one sticker in four final fields and carries it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.obrara.wastickerapps.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a pack: its image file name and emojis. Stickers of downloaded packs also know
 * their package id and their position among the package's pictures.
 */
public class Sticker implements Parcelable {

    public final String imageFileName;
    public final List<String> emojis;
    public final String packageId;
    public final int position;

    public Sticker(String imageFileName, List<String> emojis) {
        // A sticker built this way has a null packageId and position 0, the same position as a
        // downloaded package's first sticker, so packageId is what tells the two apart.
        this(imageFileName, emojis, null, 0);
    }

    public Sticker(String imageFileName, List<String> emojis, String packageId, int position) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.packageId = packageId;
        this.position = position;
    }

    private Sticker(Parcel in) {
        imageFileName = in.readString();
        // A null emoji list, as written by writeStringList, is read back as null; a non-null one
        // comes back as a new ArrayList.
        emojis = in.createStringArrayList();
        packageId = in.readString();
        position = in.readInt();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, so a new field has to be added at
        // the same place in both methods.
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeString(packageId);
        dest.writeInt(position);
    }
}
