/*
 * Wraps one BigVUserInfo profile object under the userInfo field.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class BigVUserInfoData
{
    public BigVUserInfo userInfo;

}
