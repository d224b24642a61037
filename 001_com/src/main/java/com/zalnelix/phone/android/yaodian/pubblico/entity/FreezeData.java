/*
 * Wraps one FreezeInfo in the public field freeze, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class FreezeData {

    public FreezeInfo freeze;
}
