/*
 * Wraps the fansList of SalesClerkFans entries, exposed only through its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class SalesClerkFansData {
    private List<SalesClerkFans> fansList;

    public List<SalesClerkFans> getFansList() {
        return fansList;
    }


}
