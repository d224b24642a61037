package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

/**
 * file name: NoticeDetail.java<br>
 * function: 带药须知实体
 */
public class NoticeDetail implements Serializable{

	/**
	 * Serializable because DrugNotice holds a list of these.
	 */
	public String	item;
	public String	precautions;

}
