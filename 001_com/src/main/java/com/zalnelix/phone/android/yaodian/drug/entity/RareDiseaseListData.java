/*
 * Wraps a list of RareDiseaseList groups in one container object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class RareDiseaseListData {
    public List<RareDiseaseList> rareDiseaseList;
}
