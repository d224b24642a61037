/*
 * One news channel. It is Serializable so it can travel inside a ChannelList extra between
 * screens. Id and name are settable, which lets the app build the head channel itself.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.io.Serializable;

/**
 * A news channel: id and type (sent when subscribing and listing its news), name, whether it is a
 * web page (webType 1, at webviewUrl) and its number of subscribers. Id -1 is the head channel
 * the app adds in front of the user's channels.
 */
public class Channel implements Serializable {

    /**
     * Int, so a missing value reads as 0, not -1.
     */
    private int channelId;
    private String channelName;
    private int channelType;
    /**
     * Compared against 1 by callers; any other value means a normal news list.
     */
    private int webType;
    private String webviewUrl;
    /**
     * Subscriber count as the server sent it; nothing here updates it.
     */
    private int count;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getWebType() {
        return webType;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public int getCount() {
        return count;
    }
}
