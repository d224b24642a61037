package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

/**
 * Store information
 * <p/>
 */
public class SearchStore {
    /**
     * String fields default to empty strings, so they read as non-null unless overwritten;
     * saleOnline and the two lists have no default.
     */
    public String storeId = "";                     //store id
    public String storeName = "";                   //store name
    public String storePic = "";                    //Store logo
    public String peratingStatus = "";              //Business state 0: closed, 1: open 2: Rest 3: different 4: paused
    public String onSale = "";                      //Whether special price 0: no 1:yes
    public String rank = "";                        //store level
    public String info = "";                        //store introduction
    public String colorValue = "";                  //Text color Hex color value
    public String drugdatasNum = "";                //Commodity number
    public String saleOnline;                     //Online orders qualified, 0: not qualified 1: Eligibility 2: Settable
    public boolean isExpand = false;               //Is it expanding

    public List<com.zalnelix.phone.android.yaodian.store.entity.DrugList> drugList;
    public List<YdActivityList> ydActivityList;

    public SearchStore() {
    }

    /**
     * Writes isExpand directly; there is no matching getter, so read the public field.
     */
    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

}
