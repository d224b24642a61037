/*
 * Wraps a list of AppTabs entries; the list stays null until something assigns it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.util.List;

public class AppTabsData {

    public List<AppTabs> appTabs;
}
