/*
 * Same shape as RareDiseaseList: an id, a name and a TwooType list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class commonDiseaseList {
    public String dataId;
    public String dataName;
    public List<TwooType> twoType;
}
