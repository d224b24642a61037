/*
 * Holds one second-level entry's id, name, picture and url; Serializable like TestLevelOne.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

public class TestLevelTwo implements Serializable {
    public String levelTwoId;
    public String levelTwoName;
    public String levelTwoPic;
    public String url;
}
