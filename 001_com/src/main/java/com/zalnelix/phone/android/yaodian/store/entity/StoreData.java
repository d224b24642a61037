/*
 * Serializable store page bundle: drug list wrapper, store info, first-level classes and comments.
 * Java serializes it only if every referenced object is serializable too.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.Class1;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;

import java.io.Serializable;
import java.util.List;

public class StoreData implements Serializable {

    public YdDrugListWrap ydDrugListWrap;
    public StoreInfo storeInfo;
    public List<Class1> class1;
    public List<YdComment> commentList;

}
