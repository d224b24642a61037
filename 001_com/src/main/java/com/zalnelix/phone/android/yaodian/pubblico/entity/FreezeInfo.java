/*
 * Holds two plain strings, msg and reason, with no behavior.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class FreezeInfo {

    public String msg;
    public String reason;
}
