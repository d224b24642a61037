/*
 * Describes one conversation partner for the contact list. The annotated fields go through the
 * xUtils table mapping under the named columns. redNum, lastmessage and draft are transient, so
 * whoever builds the list must attach them after loading rows. It shares the cid/uid pair with
 * IMessage, which is the pair to match when finding this contact's messages. Every value is a
 * plain String except isweixin and redNum, and nothing here parses or checks them.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chat contact kept in the "iuser" table: the conversation (cid: the pharmacist or clerk, uid: the
 * user), the contact's name, avatar, type, phone, store and figures, and the last-contact time in epoch
 * milliseconds. The unread count, last message and draft are filled in when the list is shown.
 */
@Table(name = "iuser")
public class IUser extends IBaseEntity {
	@Column(column = "uid")
	private String uid;
	@Column(column = "cid")
	private String cid;
	@Column(column = "username")
	private String username;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "usertype")
	private String usertype;
	@Column(column = "phone")
	private String phone;
	@Column(column = "isweixin")
	private int isweixin;
	/**
	 * Epoch milliseconds as text, like IMessage.datetime. Sorting contacts by this column in SQL
	 * compares strings, so parse to long before comparing values of different lengths.
	 */
	@Column(column = "lasttime")
	private String lasttime;
	@Column(column = "fans")
	private String fans;
	@Column(column = "rank")
	private String rank;
	@Column(column = "service")
	private String service;
	@Column(column = "signature")
	private String signature;
	/**
	 * Latitude and longitude arrive as strings. Double.parseDouble throws NumberFormatException on
	 * a blank or non-numeric value, so check before parsing.
	 */
	@Column(column = "lat")
	private String lat;
	@Column(column = "lng")
	private String lng;
	@Column(column = "storeid")
	private String storeid;
	@Column(column = "storename")
	private String storename;
	/**
	 * Unread badge count; it starts at 0 on a new object until a caller recounts.
	 */
	private transient int redNum;
	/**
	 * Newest message of this conversation; it stays null until a caller attaches it, so display
	 * code must allow null for a contact with no messages.
	 */
	private transient IMessage lastmessage;
	/**
	 * Unsent text for this contact; it is null when no draft has been attached.
	 */
	private transient IDraft draft;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIsweixin() {
		return isweixin;
	}

	public void setIsweixin(int isweixin) {
		this.isweixin = isweixin;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public int getRedNum() {
		return redNum;
	}

	public void setRedNum(int redNum) {
		this.redNum = redNum;
	}

	public IMessage getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(IMessage lastmessage) {
		this.lastmessage = lastmessage;
	}

	public IDraft getDraft() {
		return draft;
	}

	public void setDraft(IDraft draft) {
		this.draft = draft;
	}
}
