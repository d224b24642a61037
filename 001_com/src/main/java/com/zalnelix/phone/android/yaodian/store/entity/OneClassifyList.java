/*
 * Serializable classification entry holding a first-level id and name, a nested list of
 * TwoClassifyList, and second-level id and name fields defaulting to "".
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class OneClassifyList implements Serializable {

    public String oneGcId = "";
    public String oneClassifyName = "";
    public List<TwoClassifyList> twoClassifyList;
    public String twoGcId = "";
    public String twoClassifyName = "";

}
