package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * Zero information (zero preferential)
 * <p/>
 */
public class ZeroInfo {
    public String detailImg;
    /**
     * bigSearchList holds ZeroGoods entries.
     */
    public List<ZeroGoods> bigSearchList;
}
