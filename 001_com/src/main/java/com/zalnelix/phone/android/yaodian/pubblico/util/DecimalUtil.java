/*
 * Exact decimal add, multiply and subtract on numeric strings via BigDecimal; add2("0.1","0.2")
 * gives "0.3", with no binary float rounding, and null or non-numeric input throws.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import java.math.BigDecimal;

/**
 * 精确小数计算工具
 */
public class DecimalUtil {
	//加法
	public static String add2(String v1,String v2){
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).toString();
	}
	//乘法
	public static String multiply2(String v1,String v2){
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// Scales add up in a product: "1.10" times "2.0" gives "2.200".
		return b1.multiply(b2).toString();
	}
	//减法
	public static String subtract2(String v1,String v2){
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).toString();
		
	}
}
