/*
 * Holds two independent lists, twoAssayList and inspectsTwoList, either possibly null.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class TestIndicatorSecondData {
    public List<TwoAssay> twoAssayList;
    public List<InspectsTwoList> inspectsTwoList;
}
