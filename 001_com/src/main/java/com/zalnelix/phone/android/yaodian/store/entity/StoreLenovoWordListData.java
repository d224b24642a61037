/*
 * Wraps the storeLenovoWordList array; with no initializer it is null when the key is absent.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class StoreLenovoWordListData {
	public List<StoreLenovoWordList> storeLenovoWordList;

}
