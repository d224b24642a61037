/*
 * Holds three star ratings as strings: attitude, response speed and profession.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AvgStarRank {
    public String attitudeStar;//服务态度
    public String responseSpeedStar;//响应速度
    public String professionStar;//专业程度
}
