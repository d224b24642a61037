/*
 * Wraps one BigVState audit status object under the field named status.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class BigVStateData
{
    public BigVState status;
}
