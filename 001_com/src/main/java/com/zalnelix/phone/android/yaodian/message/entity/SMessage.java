/*
 * Packs a whole chat message, sender details and any drug list included, into one JSON string.
 * Because the field names are the JSON keys, renaming one stops messages sent before the rename
 * from reading back into that field. Unlike IMessage, it also carries name, avatar, userType,
 * phone and imId. Its drugList holds DrugList from the drug package, not IDrugList, and nothing
 * here converts between them.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.google.gson.Gson;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;

import java.util.ArrayList;

/**
 * A chat message of the older (Easemob) chat as it travels: the text body of the Easemob message is
 * this object in JSON (toString), and the receiver reads it back with Gson. Type 1 text, 2 picture,
 * 14 drug list, 15 and 16 system notices; name, avatar, user type and phone are the sender's.
 */
public class SMessage {

    /**
     * Gson skips null fields by default, so any String left null is absent from the JSON and reads
     * back as null.
     */
    private String msgid;
    private String uid;
    private String cid;
    private String from;
    private String to;
    /**
     * Type 0 is not one of the listed codes, so a message built without setType arrives with a
     * type no listed case matches.
     */
    private int type;
    private String message;
    private String datetime;
    private String name;
    private String avatar;
    private String userType;
    private String phone;
    private String imId;
    /**
     * Ints are always written, as 0 when unset, so a receiver cannot tell an unset issuccess from
     * the sending code 0.
     */
    private int issuccess;
    private int isconfirm;
    private int iscomment;
    /**
     * Null when the message is not a drug list, in which case the key is left out of the JSON.
     * Otherwise Gson writes each DrugList element by its own fields.
     */
    private ArrayList<DrugList> drugList;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public int getIssuccess() {
        return issuccess;
    }

    public void setIssuccess(int issuccess) {
        this.issuccess = issuccess;
    }

    public int getIsconfirm() {
        return isconfirm;
    }

    public void setIsconfirm(int isconfirm) {
        this.isconfirm = isconfirm;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public ArrayList<DrugList> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<DrugList> drugList) {
        this.drugList = drugList;
    }

    /** The JSON form that the Easemob text body carries. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
