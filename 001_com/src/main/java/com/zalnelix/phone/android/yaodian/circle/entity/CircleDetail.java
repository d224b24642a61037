/*
 * Holds one circle's header fields, its counts and its focus flag, all kept as strings.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class CircleDetail {
    public String groupId;
    public String title;
    public String intro;
    public String userNum;
    public String feedNum;
    public String imageUrl;
    public String isFocus;
}
