/*
 * Holds a list of delivery options. Each static nested Express carries an id, name, default flag,
 * fee, two texts and a mobile number, all as strings.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ExpressInfo {
    public List<Express> expressList;

    public static class Express {
        public String expId;
        public String expName;
        public String isDefault;
        public String fee;
        public String explainText;
        public String freeText;
        public String mobile;
    }
}
