/*
 * Serializable quick search entry; icon, name, qfId and url default to "" while link and desc
 * start null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class QuickSearches implements Serializable{

    public String icon = "";
    public String name = "";
    public String qfId = "";
    public String url = "";
    public String link;
    public String desc;

}
