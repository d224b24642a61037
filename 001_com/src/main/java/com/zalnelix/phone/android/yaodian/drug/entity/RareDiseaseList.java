/*
 * Holds one disease group as an id, a name and a list of TwooType entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class RareDiseaseList {
    public String dataId;
    public String dataName;
    public List<TwooType> twoType;
}
