/*
 * Describes one store employee record: contact and profile strings, the store it belongs to, two
 * coordinate pairs, counts kept as strings, and nested star-rank, chemist-type, tag, inquiry and
 * comment data. Most fields are public and also wrapped by plain getters and setters, while four
 * are private and reachable only through accessors. The class and its two inner classes implement
 * Serializable, so an instance with its nested objects can be written out by Java serialization.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.message.entity.InqueryListEntity;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so adding,
 * removing or retyping fields makes instances serialized before the change fail to deserialize.
 */
public class StoreEmployeeList implements Serializable {
    /**
     * solrTypeId, solrId, chemistLicense, skill, orderNum, cityName, loc, isStar, sectionsList and
     * source have no accessors and are read or written only as public fields.
     */
    public String solrTypeId;
    public String solrId;
    public String cellPhone;                 //手机号码
    public String userName;                  //用户昵称
    public String avatar;                    //头像
    public String userType;                  //用户类型
    public String userRank;                  //用户级别
    public String signature;                 //个性签名
    public String userAccount;               //用户账号
    public String status;                    //状态
    public String onLine;                    //是否在线
    public String certCode;                  //证件号码
    public String chemistLicense;            //执业药师证
    /**
     * Counts and ratings such as serviceNum, goodRank, orderNum, fansNum and commentNum are
     * strings, so callers must parse them and handle null or non-numeric text before any
     * arithmetic.
     */
    public String serviceNum;                //服务量
    public String goodRank;                  //好评
    public String skill;                      //擅长
    public String storeName;                   //门店名称
    public String storeId;                   //门店id
    public String storeAddress;                //门店地址
    /**
     * storeLat/storeLng hold the store's position and lat/lng are a separate pair; nothing in this
     * class keeps them in step or computes distance from them.
     */
    public String storeLat;                           //门店经纬度
    public String storeLng;
    public String lat;
    public String lng;
    public String distance;                   //距离
    public String uid;                         //用户id
    public String orderNum;                    //订单数
    public String cityName;                    //城市名
    public String loc;                         //区域
    public String fansNum;                      //粉丝数
    /**
     * isStar is a plain string and isStarChemist a separate ChemistType object; setting one never
     * updates the other.
     */
    public String isStar;                      //是否星级药师
    public String commentNum;                   //点评人数
    public String isFav;                       //是否关注（0-未关注，1-已关注）
    public String subscriberType;              //订阅人类型
    /**
     * sectionsList is declared as a single String, not a List.
     */
    public String sectionsList;
    /**
     * These four fields are private, so outside code reaches them only through their getters and
     * setters; serializing an instance also writes them, and Java throws NotSerializableException
     * if any non-null value's class is not Serializable.
     */
    private ChemistType isStarChemist;
    private StarRank starRank;
    private List<EmployeeTag> tagList;
    private List<InqueryListEntity> inqueryList;
    /**
     * commentList is public and also has a getter and setter; both paths read and write the same
     * field.
     */
    public List<YdComment> commentList;
    public String source;

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    /**
     * List getters return the stored list itself, not a copy, so changes made through the returned
     * list show up in this object.
     */
    public List<YdComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<YdComment> commentList) {
        this.commentList = commentList;
    }

    public StarRank getStarRank() {
        return starRank;
    }

    public void setStarRank(StarRank starRank) {
        this.starRank = starRank;
    }

    public List<EmployeeTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<EmployeeTag> tagList) {
        this.tagList = tagList;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }


    public String getOnLine() {
        return onLine;
    }

    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }


    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }


    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }


    public ChemistType getIsStarChemist() {
        return isStarChemist;
    }

    public void setIsStarChemist(ChemistType isStarChemist) {
        this.isStarChemist = isStarChemist;
    }

    public List<InqueryListEntity> getInqueryList() {
        return inqueryList;
    }

    public void setInqueryList(List<InqueryListEntity> inqueryList) {
        this.inqueryList = inqueryList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getGoodRank() {
        return goodRank;
    }

    public void setGoodRank(String goodRank) {
        this.goodRank = goodRank;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public String getStoreLng() {
        return storeLng;
    }

    /**
     * storeLat and storeLng are set by separate calls; a caller moving the store must call both,
     * or the pair ends up mixed.
     */
    public void setStoreLat(String storeLat) {
        this.storeLat = storeLat;
    }

    public void setStoreLng(String storeLng) {
        this.storeLng = storeLng;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    /**
     * Non-static inner class: each instance is tied to an enclosing StoreEmployeeList, and Java
     * serialization writes that enclosing object along with it. Creating one outside this class
     * needs an outer instance, as in outer.new ChemistType().
     */
    public class ChemistType implements Serializable {
        private String level_name;
        private String level_type;

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_type() {
            return level_type;
        }

        public void setLevel_type(String level_type) {
            this.level_type = level_type;
        }
    }

    /**
     * Holds three star ratings as strings. Like ChemistType it is a non-static inner class, so it
     * keeps a reference to its enclosing record and needs one to be created.
     */
    public class StarRank implements Serializable {
        private String profession_star;
        private String attitude_star;
        private String responseSpeed_star;

        public String getProfession_star() {
            return profession_star;
        }

        public void setProfession_star(String profession_star) {
            this.profession_star = profession_star;
        }

        public String getAttitude_star() {
            return attitude_star;
        }

        public void setAttitude_star(String attitude_star) {
            this.attitude_star = attitude_star;
        }

        public String getResponseSpeed_star() {
            return responseSpeed_star;
        }

        public void setResponseSpeed_star(String responseSpeed_star) {
            this.responseSpeed_star = responseSpeed_star;
        }
    }
}
