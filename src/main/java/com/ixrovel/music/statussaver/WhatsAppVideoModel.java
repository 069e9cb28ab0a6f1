/*
 * Carries a video file's path, name, modification time and its selected, hidden and locked flags,
 * and is a Parcelable so it can be passed between Android components.
 */
package com.ixrovel.music.statussaver;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsAppVideoModel implements Parcelable {

    public boolean selected = false;
    public String filePath, fileName;
    public boolean hidden = false;
    public boolean locked = false;
    public Long lastModified;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from one byte, and any non-zero byte means true.
     */
    protected WhatsAppVideoModel(Parcel in) {
        selected = in.readByte() != 0;
        filePath = in.readString();
        fileName = in.readString();
        hidden = in.readByte() != 0;
        locked = in.readByte() != 0;
        lastModified = in.readLong();
    }

    public static final Creator<WhatsAppVideoModel> CREATOR = new Creator<WhatsAppVideoModel>() {
        @Override
        public WhatsAppVideoModel createFromParcel(Parcel in) {
            return new WhatsAppVideoModel(in);
        }

        @Override
        public WhatsAppVideoModel[] newArray(int size) {
            return new WhatsAppVideoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        // writeLong takes a primitive, so lastModified must be non-null before parcelling;
        // unboxing null throws NullPointerException.
        dest.writeLong(lastModified);
    }
}
