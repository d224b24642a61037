/*
 * Each annotated field maps to a column of the same name, and the inherited id is the primary key.
 * Every column has a getter and a setter, so the database layer can turn rows back into objects.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An unsent text kept per conversation (cid, uid) in the "idraft" table, with its time in epoch
 * milliseconds.
 */
@Table(name = "idraft")
public class IDraft extends IBaseEntity {
	@Column(column = "cid")
	private String cid;
	@Column(column = "uid")
	private String uid;
	@Column(column = "content")
	private String content;
	/**
	 * Stored as the decimal text of the milliseconds and parsed with Long.parseLong before
	 * comparing; text order matches time order only when lengths are equal.
	 */
	@Column(column = "lasttime")
	private String lasttime;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
}
