package com.jalbenia.android.frame.http.entityhandler;

/**
 * <p>Title:EntityCallBack.java</p>
 * <p>Description:实体回调，主要使用数据下载或上传进度回调</p>
 */
public interface EntityCallBack {
	
	/**
	 * 回调进度
	 * @param project 总进度
	 * @param count 已完成多少
	 * @param isUploading 是否上传
	 */
	public void callBack(long project, long count, boolean isUploading);

}
