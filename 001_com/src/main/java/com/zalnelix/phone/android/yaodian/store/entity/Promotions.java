/*
 * Serializable pair of promotion type and id, both defaulting to "".
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class Promotions implements Serializable {

    public String promotionType = "";
    public String promotionId = "";

}
