/*
 * Holds a single message string, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class MsgInfo {
	public String msg;
}
