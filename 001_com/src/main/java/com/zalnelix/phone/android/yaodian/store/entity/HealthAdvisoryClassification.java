/*
 * Holds a list of article tags. Each nested HealthClassification pairs a tagId with a tagName and
 * is Serializable, while the outer class is not.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class HealthAdvisoryClassification {

    public List<HealthClassification> articleTagList;
    public static class HealthClassification implements Serializable {
        public String tagId;
        public String tagName;
    }

}
