/*
 * Describes one hospital: id, name, picture, address, phone, levels, location, distance, favourite
 * count and flag, plus lists of related search words, offices and character names. It is
 * Java-serializable.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;
import java.util.List;

/**
 * file name: Hospital.java<br>
 * function: 医院
 */
public class Hospital implements Serializable{
    public String hospitalId;       // 医院id
    /**
     * level and level2 are the only fields initialised to "", so they never start out null.
     */
    public String level = "";                // 等级
    public String level2 = "";
    public String hospitalName;     // 医院名称
    public String hospitalPic;      // 医院图片
    public String hospitalAddress;  // 医院地址
    public String hospitalTel;      // 客服电话
    public String isRecommend;      //  1推荐  0：不推荐
    public String zenmozou;
    public String route;
    public String distance;
    public String intro;
    public String favNum;
    public String IsFav;
    public String lat;
    public String lng;
    public String url;
    public String province;
    public String city;

    public List<RelatedSearchWord> searchWordList;
    public List<OfficeList> officeList;
    public List<CharacterName> characterList;

}
