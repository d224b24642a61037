/*
 * Collects string form fields in a HashMap. A repeated key overwrites the earlier value, and
 * insertion order is not kept.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util.http;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private Map params = new HashMap();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns the live raw map, so callers can add entries without going through put.
     */
    public Map getParams() {
        return params;
    }
}
