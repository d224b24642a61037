/*
 * Parses an order's items JSON into a list through JsonUtil, and null text gives an empty list,
 * not null.
 */
package com.zalnelix.phone.android.mall.parser;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;

import java.util.ArrayList;

/** The goods of an older order's "items" (a JSON list), as maps. */
public class ItemParser {

	public static ArrayList parse(String items) {
		return items == null ? new ArrayList() : JsonUtil.parseArray(items);
	}
}
