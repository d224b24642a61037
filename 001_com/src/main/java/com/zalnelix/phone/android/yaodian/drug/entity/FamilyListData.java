/*
 * Wraps a list of FamilyList entries under the familyList field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class FamilyListData {
    public List<FamilyList> familyList;

}
