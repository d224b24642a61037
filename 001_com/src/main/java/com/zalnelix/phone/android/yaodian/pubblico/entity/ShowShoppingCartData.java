/*
 * A single string flag, isShow; nothing here checks its values.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class ShowShoppingCartData {

    public String isShow;
}
