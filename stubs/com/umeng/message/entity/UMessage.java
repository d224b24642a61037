// Stand-in for Umeng push: a push message; custom holds the message's custom content.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
}
