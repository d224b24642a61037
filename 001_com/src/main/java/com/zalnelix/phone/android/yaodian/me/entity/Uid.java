/*
 * Holds one user id string, null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class Uid {
    public String uid;
}
