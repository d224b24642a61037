package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.io.Serializable;

/**
 * A photo of the device's gallery: its media id, its path and its file:// address.
 */
public class PhotoInfo implements Serializable {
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
}
