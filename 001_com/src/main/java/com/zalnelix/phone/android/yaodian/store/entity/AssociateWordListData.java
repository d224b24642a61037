/*
 * Wraps a list of AssociateWordList entries, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class AssociateWordListData
{
   public List<AssociateWordList> associateWordList;
}
