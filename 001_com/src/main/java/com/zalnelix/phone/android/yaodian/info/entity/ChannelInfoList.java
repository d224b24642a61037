/*
 * Wraps the channel entries of a list or banner reply; the list starts empty and the getter
 * returns it live, so appends land here.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.util.ArrayList;

public class ChannelInfoList {

    private ArrayList<ChannelInfo> channelinfoList = new ArrayList<ChannelInfo>();

    public ArrayList<ChannelInfo> getChannelinfoList() {
        return channelinfoList;
    }

    public void setChannelinfoList(ArrayList<ChannelInfo> channelinfoList) {
        this.channelinfoList = channelinfoList;
    }
}
