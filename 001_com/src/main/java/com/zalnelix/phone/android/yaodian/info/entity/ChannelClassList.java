/*
 * Wraps a list of channel classes that starts empty; the getter returns the stored list, so
 * callers can add to it directly.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.util.ArrayList;

public class ChannelClassList {
    private ArrayList<ChannelClass> channelClassList = new ArrayList<ChannelClass>();

    public ArrayList<ChannelClass> getChannelClassList() {
        return channelClassList;
    }

    public void setChannelClassList(ArrayList<ChannelClass> channelClassList) {
        this.channelClassList = channelClassList;
    }
}
