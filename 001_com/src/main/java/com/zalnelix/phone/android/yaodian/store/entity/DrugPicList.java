/*
 * Serializable holder for one drug picture, whose pic and imgUrl strings stay null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class DrugPicList implements Serializable {

    public String pic;
    public String imgUrl;

}
