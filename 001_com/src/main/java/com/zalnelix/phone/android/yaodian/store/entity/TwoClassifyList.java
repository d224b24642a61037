/*
 * Serializable three-level classification path with an id and name at each level, plus the
 * DrugList items under it; serializing an instance also serializes each DrugList, so DrugList must
 * be Serializable too.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class TwoClassifyList implements Serializable {
    public String oneGcId = "";
    public String oneClassifyName = "";
    public String twoGcId = "";
    public String twoClassifyName = "";
    public String threeGcId = "";
    public String threeClassifyName = "";
    public List<DrugList> ydGoodsList;
}
