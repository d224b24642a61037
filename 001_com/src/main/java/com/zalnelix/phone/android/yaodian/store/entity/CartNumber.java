/*
 * Holds the cart item count as a string, null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class CartNumber
{
   public String cartNum;
}
