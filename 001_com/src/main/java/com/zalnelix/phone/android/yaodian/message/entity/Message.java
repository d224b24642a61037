/*
 * Groups a typeName, a String unReadCount and a list of MessageInfo; the static nested MessageInfo
 * is Serializable, though the outer Message is not.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;
import java.util.List;

public class Message {

    public String typeName;
    public String unReadCount;
    public List<MessageInfo> list;

    public static class MessageInfo implements Serializable {
        public String title;
        public String img;
        public String iconImg;
        public String content;
        public String linkUrl;
        public String typeId;
        public String typeName;
        public String isRead;
        public String time;
    }

}
