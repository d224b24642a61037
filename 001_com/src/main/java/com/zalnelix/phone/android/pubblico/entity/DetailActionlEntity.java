/*
 * A plain serializable holder of what a detail action bar needs, so it can travel in an Intent.
 * Every string setter turns null into "", so no getter returns null. The alias setters forward to
 * the main ones, and getUrl and getImage fall back to content and imageName when their own field
 * is empty.
 */
package com.zalnelix.phone.android.pubblico.entity;

import java.io.Serializable;

/**
 * What the action bar of an older detail page (pubblico.business.DetailAction) works on: the
 * item (id and kind, as the server's favourite and like requests name them), its favourite and
 * like counts, and what a share of it says.
 */
public class DetailActionlEntity implements Serializable {

	/** The kinds of item, with the name the server gives each. */
	public enum DataType {
		/**
		 * Each constant carries the server's name for its kind; STORE's server name differs from
		 * the constant's own name.
		 */
		DRUG("drug"), DOCTOR("doctor"), HOSPITAL("hospital"), SYMPTOM("symptom"), DISEASE("disease"), STORE("yaodian"), INFO("info");

		private final String code;

		DataType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private String id = "";
	private String type = "";
	/**
	 * Counts start at 0 and are stored as given, with no range check.
	 */
	private int collectCount;
	private int likeCount;
	private String title = "";
	private String summary = "";
	private String url = "";
	private String image = "";
	private String content = "";
	private String imageName = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	/** The item's id as the favourite and like requests send it. */
	public String getDataId() {
		return id;
	}

	public void setDataId(String id) {
		setId(id);
	}

	/** The item's kind as the server names it. */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public void setType(DataType type) {
		// An enum is stored as its server name, so DataType.DRUG gives "drug".
		this.type = type == null ? "" : type.getCode();
	}

	public void setDataType(DataType type) {
		setType(type);
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/** The share's title. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setShareTitle(String title) {
		setTitle(title);
	}

	/** The share's text. */
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary == null ? "" : summary;
	}

	public void setShareContent(String summary) {
		setSummary(summary);
	}

	/** The address the share links to (the page's content address when none is set). */
	public String getUrl() {
		// With url "" and content "c" this returns "c", and when both are empty it returns "".
		return url.length() > 0 ? url : content;
	}

	public void setUrl(String url) {
		this.url = url == null ? "" : url;
	}

	public void setShareUrl(String url) {
		setUrl(url);
	}

	/** The share's picture (an address, or the name of a picture of the app's image host). */
	public String getImage() {
		// The same fallback applies: an empty image gives the image name.
		return image.length() > 0 ? image : imageName;
	}

	public void setImage(String image) {
		this.image = image == null ? "" : image;
	}

	public void setShareImage(String image) {
		setImage(image);
	}

	public void setImageUrl(String image) {
		setImage(image);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName == null ? "" : imageName;
	}
}
