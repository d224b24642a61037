/*
 * Wraps the user's channel list so the whole ordered list can be passed as one Serializable extra.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** The channels a user reads, in tab order; handed to the channel settings and back as an extra. */
public class ChannelList implements Serializable {

    /**
     * Never replaced by this class; callers edit this same list in place to reorder or add
     * channels.
     */
    private ArrayList<Channel> channelList = new ArrayList<Channel>();

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }
}
