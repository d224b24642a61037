/*
 * Describes one drug in search results: id, name, spec, maker, photo count, four "0"/"1" category
 * flags, and numberType.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class SearchDrugItem {
    private String drugId;// 药品id
    private String drugName;// 药品名称
    private String drugNorm;// 药品规格
    private String drugFactory;// 药品生产厂商
    private String drugphotoNum;// 拍照数量
    /**
     * The four flags are separate fields, so a drug can carry several of them at once; compare
     * each one with equals against "1".
     */
    private String xiyao;// 西药 0 否 1 是
    private String OTC;// OTC 0 否 1 是
    private String yibao;// 医保 0 否 1 是
    private String jiyao;// 基药 0 否 1 是
    /**
     * numberType is only stored and returned; nothing in this class parses it.
     */
    private String numberType;// 数量

    public String getDrugFactory() {
        return drugFactory;
    }

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugNorm() {
        return drugNorm;
    }

    public String getDrugphotoNum() {
        return drugphotoNum;
    }

    public String getJiyao() {
        return jiyao;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getOTC() {
        return OTC;
    }

    public String getXiyao() {
        return xiyao;
    }

    public String getYibao() {
        return yibao;
    }
}
