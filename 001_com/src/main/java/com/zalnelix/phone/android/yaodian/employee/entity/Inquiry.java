/*
 * Serializable inquiry record whose fields are all Strings. scanNum holds a count kept as text,
 * which addScanNum increments.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

import java.io.Serializable;

/**
 * @Description: 问诊实体
 */
public class Inquiry implements Serializable {
    public String imageUrl;
    public String title;
    public String time;
    public String url;
    public String scanNum;
    public String realname;
    public String inquiryId;
    public String chemistUid;
    public String rank;

    public void setScanNum(String num) {
        scanNum = num;
    }

    public void addScanNum() {
        // scanNum must hold a decimal integer, so "41" becomes "42". Null or other text makes
        // parseInt throw NumberFormatException.
        int num = Integer.parseInt(scanNum);
        num++;
        scanNum = String.valueOf(num);
    }
}
