/*
 * Wraps a list of LenovoWordList suggestions in one field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: LenovoWordListData.java<br>
 */
public class LenovoWordListData {

	public List<LenovoWordList> lenovoWordList;

}
