/*
 * Has no fields or methods, so instances carry no data.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class VelidateInfoitem {
}
