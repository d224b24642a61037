/*
 * Wraps inspectsList, a list of InspectsList entries, in one object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class TestIndicatorListData {
    public List<InspectsList> inspectsList;
}
