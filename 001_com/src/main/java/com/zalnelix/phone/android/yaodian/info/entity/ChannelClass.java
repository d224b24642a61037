/*
 * Groups channels under a class name for the settings screen.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.util.ArrayList;

/** A class of channels offered in the channel settings. */
public class ChannelClass {

    private String className;
    /**
     * Starts empty, so a class parsed without channels still gives a list to iterate.
     */
    private ArrayList<Channel> channelList = new ArrayList<Channel>();

    public String getClassName() {
        return className;
    }

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }
}
