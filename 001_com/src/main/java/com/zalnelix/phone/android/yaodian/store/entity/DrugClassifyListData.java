/*
 * Wraps the category list, which starts empty so it is non-null on a new instance.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.ArrayList;
import java.util.List;

public class DrugClassifyListData
{
   public List<DrugClassifyList> drugClassifyList = new ArrayList<DrugClassifyList>();
}
