/*
 * Maps a row of the idrug table through xUtils annotations, with Gson @Expose on each data field
 * so the same object can be filled from JSON and saved locally. The foreignIdDrugList column ties
 * each drug to an IMessage, which has no @Expose and so is skipped by a Gson that handles only
 * exposed fields. Every value, price included, is held as a String, and accessors pass fields
 * through unchanged.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "idrug")
public class IDrugList extends IBaseEntity{

    @Foreign(column = "foreignIdDrugList", foreign = "id")
    private IMessage message;
    @Expose
    @Column(column = "drugid")
    private String drugid;
    @Expose
    @Column(column = "drugname")
    private String drugname;
    @Expose
    @Column(column = "drugpic")
    private String drugpic;
    /**
     * Price is text, so any arithmetic needs parsing first; a null or non-numeric value fails at
     * that point, not when stored.
     */
    @Expose
    @Column(column = "drugprice")
    private String drugprice;
    @Expose
    @Column(column = "yibao")
    private String yibao;
    @Expose
    @Column(column = "xiyao")
    private String xiyao;
    @Expose
    @Column(column = "otc")
    private String otc;
    @Expose
    @Column(column = "drugnumber")
    private String drugnumber;
    /**
     * Kept as a String, so callers compare it against "0" or "1" as text rather than as an int.
     */
    @Expose
    @Column(column = "numberType")//0-普通药品 1-品牌店扫码买药药品
    private String numberType;
    /**
     * Nothing here ties pack to numberType, so it may hold a value whatever numberType says.
     */
    @Expose
    @Column(column = "pack")//包装单位(NumberType=1时展示)
    private String pack;

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getDrugnumber() {

        return drugnumber;
    }

    public void setDrugnumber(String drugnumber) {
        this.drugnumber = drugnumber;
    }

    public IMessage getMessage() {

        return message;
    }

    public void setMessage(IMessage message) {
        this.message = message;
    }

    public String getDrugid() {
        return drugid;
    }

    public void setDrugid(String drugid) {
        this.drugid = drugid;
    }

    public String getDrugname() {
        return drugname;
    }

    public void setDrugname(String drugname) {
        this.drugname = drugname;
    }

    public String getDrugpic() {
        return drugpic;
    }

    public void setDrugpic(String drugpic) {
        this.drugpic = drugpic;
    }

    public String getDrugprice() {
        return drugprice;
    }

    public void setDrugprice(String drugprice) {
        this.drugprice = drugprice;
    }

    public String getYibao() {
        return yibao;
    }

    public void setYibao(String yibao) {
        this.yibao = yibao;
    }

    public String getXiyao() {
        return xiyao;
    }

    public void setXiyao(String xiyao) {
        this.xiyao = xiyao;
    }

    public String getOtc() {
        return otc;
    }

    public void setOtc(String otc) {
        this.otc = otc;
    }
}
