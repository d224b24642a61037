/*
 * Groups four small static holders of count, money or flag Strings with a private list of
 * DrugPhotosItem entries. The holders are public and may each be null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class DrugphotosData {
    public PendNum pendNum;
    public CheckSuccessMoney checkSuccessMoney;
    public CheckFailNum checkFailNum;
    /**
     * The only field without public access; read it through getDrugphotosDetail.
     */
    private ArrayList<DrugPhotosItem> drugphotosDetail;
    public DrugphotosNum drugphotosNum;

    public static class PendNum {
        public String num;
    }

    public static class CheckSuccessMoney {
        public String money;
    }

    public static class CheckFailNum {
        public String num;
        public String isSuccess;
    }

    public static class DrugphotosNum {
        public String isBD;
        public String type;
    }

    public ArrayList<DrugPhotosItem> getDrugphotosDetail() {
        return drugphotosDetail;
    }
}
