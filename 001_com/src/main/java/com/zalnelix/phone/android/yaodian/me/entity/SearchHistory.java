/*
 * Holds past search terms as a plain list of strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class SearchHistory {
	public List<String> searchHistory;//历史记录

}
