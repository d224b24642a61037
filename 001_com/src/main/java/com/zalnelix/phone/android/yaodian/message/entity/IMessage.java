/*
 * Holds one chat message as a plain mutable bean. The xUtils database layer reads and writes the
 * annotated fields under the column names given. The transient fields carry display state that
 * lives only in memory: code that loads rows must fill dateflag and drugList itself, since nothing
 * in the class computes them. Every field starts at null or 0, so a freshly built message has
 * issuccess 0, the sending code, until a caller changes it.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chat message kept in the "imessage" table: the conversation (cid: the other side, uid: the
 * user), sender and receiver, type, text, time in epoch milliseconds, and the read and upload flags.
 */
@Table(name = "imessage")
public class IMessage extends IBaseEntity {
	@Column(column = "msgid")
	private String msgid;
	@Column(column = "cid")
	private String cid;
	@Column(column = "uid")
	private String uid;
	/**
	 * The column is fromU, not from, which is an SQL keyword; any hand-written query or WHERE
	 * clause must name fromU.
	 */
	@Column(column = "fromU")
	private String from;
	/**
	 * Stored likewise as toU, so selectors use that column name rather than the field name.
	 */
	@Column(column = "toU")
	private String to;
	@Column(column = "type")
	private int type;
	@Column(column = "message")
	private String message;
	/**
	 * Epoch milliseconds are kept as a String, so an SQL ORDER BY on this column compares text:
	 * "999" sorts after "1000". The order is numeric only while all values have the same number of
	 * digits.
	 */
	@Column(column = "datetime")
	private String datetime;
	@Column(column = "isread")
	private int isread;
	@Column(column = "isupload")
	private int isupload;
	/** 0 sending, 1 sent, 2 failed. */
	@Column(column = "issuccess")
	private int issuccess;
	/** A recommended drug list that the user confirmed (1). */
	@Column(column = "isconfirm")
	private int isconfirm;
	/** A consultation the user rated (1). */
	@Column(column = "iscomment")
	private int iscomment;
	/** 1: the list shows the time above this message. */
	private transient int dateflag;
	/** The drugs of a drug-list message (type 14), kept in the "idrug" table. */
	private transient List<IDrugList> drugList;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getIsupload() {
		return isupload;
	}

	public void setIsupload(int isupload) {
		this.isupload = isupload;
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

	/**
	 * Starts at 0, so the time header stays hidden unless a caller sets 1.
	 */
	public int getDateflag() {
		return dateflag;
	}

	public void setDateflag(int dateflag) {
		this.dateflag = dateflag;
	}

	/**
	 * Returns the list object itself, not a copy; it is null until setDrugList is called, because
	 * the field is never initialised.
	 */
	public List<IDrugList> getDrugList() {
		return drugList;
	}

	public void setDrugList(List<IDrugList> drugList) {
		this.drugList = drugList;
	}
}
