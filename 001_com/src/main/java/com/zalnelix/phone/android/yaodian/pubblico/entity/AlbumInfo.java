/*
 * Inherits the PhotoInfo fields, which here describe the cover, and adds the album name and its
 * photos. The list is held as set, with no copy and no default.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.util.ArrayList;

/**
 * A gallery album: its name, its cover photo and its photos.
 */
public class AlbumInfo extends PhotoInfo {
    private String name_album;
    private ArrayList<PhotoInfo> list;

    public String getName_album() {
        return name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public ArrayList<PhotoInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PhotoInfo> list) {
        this.list = list;
    }
}
