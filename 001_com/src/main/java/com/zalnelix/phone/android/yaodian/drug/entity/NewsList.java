/*
 * Holds one item's id, type, title, content and logo as strings, and is Java-serializable.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

/**
 * file name: NewsList.java<br>
 * function: 相关专辑
 */
public class NewsList implements Serializable {

    public String infoId;
    public String infoType;
    public String infoTitle;
    public String infoContent;
    public String infoLogo;

}
