/*
 * Pairs an isNew string and a detail image with a list of NewUserBenefitGoods.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * NewUserBenefitInfo
 */
public class NewUserBenefitInfo {


    public String isNew;
    public String detailImg;
    public List<NewUserBenefitGoods> bigSearchList;

}
