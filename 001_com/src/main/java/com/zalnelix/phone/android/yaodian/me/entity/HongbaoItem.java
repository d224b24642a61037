/*
 * One selectable red-packet entry that is Serializable. Most fields are private with getters only.
 * minPrice and isChecked also have setters, and the three limit texts are public and default to
 * empty strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class HongbaoItem implements Serializable {
    private String redId;
    private String redTitle;
    private String minPrice;
    private String redType;
    private String redAmount;
    private String useRule1;
    private String usePeriod;
    private String redStatus;
    private String redSource;
    private String useRule2;
    /**
     * Unlike the private fields, these three start as empty strings, so they stay non-null unless
     * reassigned.
     */
    public String limitText = "";
    public String limitGoodsText = "";
    public String limitStoreText = "";
    /**
     * Selection state starts false and changes only through setIsChecked.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getRedId() {
        return redId;
    }

    public String getRedTitle() {
        return redTitle;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getRedType() {
        return redType;
    }

    public String getRedAmount() {
        return redAmount;
    }

    public String getUseRule1() {
        return useRule1;
    }

    public String getUsePeriod() {
        return usePeriod;
    }

    public String getRedStatus() {
        return redStatus;
    }

    public String getRedSource() {
        return redSource;
    }

    public String getUseRule2() {
        return useRule2;
    }

    /**
     * The only setter among the data fields, so minPrice is the one value that can be replaced
     * after the item is built.
     */
    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
