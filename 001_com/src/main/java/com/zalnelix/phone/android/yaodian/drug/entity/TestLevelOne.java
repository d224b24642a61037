/*
 * Holds one top-level entry with picture, id, name and its nested TestLevelTwo list; the class is
 * Serializable.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;
import java.util.List;

public class TestLevelOne implements Serializable {
    public String levelOnePic;
    public String levelOneId;
    public String levelOneName;
    public List<TestLevelTwo> assayLevelTwoList;
}
