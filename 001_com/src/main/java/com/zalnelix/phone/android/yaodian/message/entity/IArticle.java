/*
 * Maps a row of the iarticle table through xUtils DbUtils annotations and marks its data fields
 * with Gson @Expose, so one class serves both local storage and JSON. Each article points back to
 * an owning IMessage through the foreignIdArticles column; that field lacks @Expose, so a Gson
 * built to honor only exposed fields leaves it out. Accessors read and store fields directly.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "iarticle")
public class IArticle extends IBaseEntity
{
	@Foreign(column = "foreignIdArticles", foreign = "id")
	private IMessage message;
	public IMessage getMessage()
	{
		return message;
	}
	public void setMessage(IMessage message)
	{
		this.message = message;
	}


	/**
	 * Stored in column iorder rather than order; ORDER is a reserved SQL keyword, so a bare column
	 * of that name would need quoting.
	 */
	@Expose
	@Column(column = "iorder")
	private int order;
	/**
	 * When never set, iscover and type stay at the int default 0, while the String fields stay
	 * null.
	 */
	@Expose
	@Column(column = "iscover")
	private int iscover;
	@Expose
	@Column(column = "datetype")
	private String datetype;
	@Expose
	@Column(column = "type")
	private int type;
	@Expose
	@Column(column = "dataid")
	private String dataid;
	@Expose
	@Column(column = "title")
	private String title;
	@Expose
	@Column(column = "pic")
	private String pic;
	@Expose
	@Column(column = "jump")
	private String jump;
	@Expose
	@Column(column = "description")
	private String description;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIscover() {
		return iscover;
	}

	public void setIscover(int iscover) {
		this.iscover = iscover;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
