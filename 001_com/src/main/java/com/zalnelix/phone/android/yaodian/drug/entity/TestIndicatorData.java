/*
 * Wraps assayLevelList, a list of TestLevelOne top-level entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class TestIndicatorData {
    public List<TestLevelOne> assayLevelList;
}
