/*
 * Nests filter groups: each Filter has a group name and a list of GroupFilter options. Each option
 * carries a checked flag that starts false.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: FilterInfo.java<br>
 */
public class FilterInfo {

    public List<Filter> filterList;


    public static class Filter {
        public String groupName;
        public List<GroupFilter> groupFilterList;
    }


    public static class GroupFilter {
        public String group;
        public String searchName;

        public boolean isChecked = false;
    }

}
