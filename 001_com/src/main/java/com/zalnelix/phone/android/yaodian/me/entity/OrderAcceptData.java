/*
 * Groups order-acceptance settings, with shipping methods, hint, day limit and acceptance window;
 * each field starts as an empty list or string, so an unfilled one reads as empty rather than
 * null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderAcceptData {
    public List<ShipMethods> shipMethods = new ArrayList<>();
    public String acceptHint = "";//接单提醒内容
    public String days = "";//最长预约送达时间 单位(天)
    public String acceptBegin = "";//接单时段开始时间
    public String acceptEnd = "";//接单时段结束时间


}
