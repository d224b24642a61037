/*
 * Pairs a function text with an int icon value, and icon defaults to zero.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 
 * 认证专区头部
 * 
 */
public class CertificationArea {

	public String function;
	public int icon;
}
