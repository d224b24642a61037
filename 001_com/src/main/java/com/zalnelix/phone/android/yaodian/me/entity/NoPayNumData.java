/*
 * Holds the noPayNum count as a string, with only a getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class NoPayNumData {
    private String noPayNum;

    public String getNoPayNum() {
        return noPayNum;
    }
}
