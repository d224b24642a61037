/*
 * Lets a photo travel between screens in an Intent through Parcelable. writeToParcel and CREATOR
 * must handle the same fields in the same order.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the device's gallery: its media id, its path and its file:// address.
 */
public class PhotoInfo implements Parcelable {
    private int image_id;
    private String path_absolute;
    private String path_file;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (int, string, string) must match createFromParcel exactly. A new field must be
        // added to both at the same position.
        dest.writeInt(image_id);
        dest.writeString(path_absolute);
        dest.writeString(path_file);
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            // The creator is nested in the class, so it can set the private fields directly
            // without setters.
            PhotoInfo info = new PhotoInfo();
            info.image_id = in.readInt();
            info.path_absolute = in.readString();
            info.path_file = in.readString();
            return info;
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            // The array's elements start as null.
            return new PhotoInfo[size];
        }
    };
}
