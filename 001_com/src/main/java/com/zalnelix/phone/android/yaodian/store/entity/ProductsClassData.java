/*
 * Holds a list of Product entries behind a getter with no setter; the sample above shows the
 * expected shape, an array of typeId and typeName pairs. getClassList returns the stored list
 * itself, which is null until filled.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ProductsClassData {

    /**
     * classList : [{"typeId":"960088","typeName":"口罩"},{"typeId":"960093","typeName":"一次性医用帽"},{"typeId":"960097","typeName":"乳胶手套"},{"typeId":"960101","typeName":"隔离衣"},{"typeId":"960109","typeName":"鞋套"},{"typeId":"960587","typeName":"消毒剂"}]
     */

    private List<Product> classList;

    public List<Product> getClassList() {
        return classList;
    }

}
