/*
 * Type entry with an id and a name in private fields, exposed by getters only; no code here
 * assigns them, so they stay null unless set from outside.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class Product {
    /**
     * typeId : 960088
     * typeName : 口罩
     */

    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

}
