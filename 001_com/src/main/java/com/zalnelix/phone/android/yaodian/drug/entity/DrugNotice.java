/*
 * Groups a notice's type and name with its list of NoticeDetail entries, and is Java-serializable.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;
import java.util.List;

/**
 * file name: DrugNotice.java<br>
 */
public class DrugNotice implements Serializable{

	public String	noticeType;		// 类型
	public List<NoticeDetail> noticeList;
	public String noticeName;

}
