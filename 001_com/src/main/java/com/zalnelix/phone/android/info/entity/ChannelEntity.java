/*
 * A plain bean with a getter and setter for each of one channel's server fields. Because it is
 * Serializable, it can be put whole into an Intent extra.
 */
package com.zalnelix.phone.android.info.entity;

import java.io.Serializable;

/** A news channel of the older news screens: shown as a list of news, or as a web page (web type "1"). */
public class ChannelEntity implements Serializable {
	private String id;
	private String name;
	private String type;
	private String webType;
	/**
	 * webUrl and appUrl are only stored here; nothing in this class chooses between them.
	 */
	private String webUrl;
	private String appUrl;
	/**
	 * head and force are false until set.
	 */
	private boolean head;
	private boolean force;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Its kind (the server's relevant_type). */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	/** Shown first, before the channels the user chose. */
	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	/** Kept whatever the user chooses. */
	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
