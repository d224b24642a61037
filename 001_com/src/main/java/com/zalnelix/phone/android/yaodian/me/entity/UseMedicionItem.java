/*
 * One medication entry: price, count, name, id, number type, pack, picture, and xiyao, yibao and
 * OTC values, all private strings with getters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class UseMedicionItem {
    /**
     * Price and count are strings, so any arithmetic must parse them and handle empty or
     * non-numeric text.
     */
    private String drugPrice;
    private String xiyao;
    private String yibao;
    private String drugNum;
    private String drugName;
    /**
     * Spelled OTC in upper case with getter getOTC; code using the name must match that spelling
     * exactly.
     */
    private String OTC;
    private String drugId;
    private String numberType;
    private String pack;
    private String drugPic;

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugNum() {
        return drugNum;
    }

    public String getDrugPic() {
        return drugPic;
    }

    public String getDrugPrice() {
        return drugPrice;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getOTC() {
        return OTC;
    }

    public String getPack() {
        return pack;
    }

    public String getXiyao() {
        return xiyao;
    }

    public String getYibao() {
        return yibao;
    }
}
