package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * Disease detailed configuration information
 * <p/>
 */
public class WeiHuInfo {

    /**
     * isWeiHu is a string, as on SymptomInfo and TwooType.
     */
    public String isWeiHu;
}
