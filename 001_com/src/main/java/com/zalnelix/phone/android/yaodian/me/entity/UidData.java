/*
 * Wraps a Uid under the field uid, so the id is read as uid.uid.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class UidData {
    public Uid uid;

}
