/*
 * One article row in an article management list: id, publish time, top flag, title, two image
 * paths, URL and tags, all held as text except the tag list. Outside code reads every value
 * through a getter, and only icon and articleUrl can be replaced, through their setters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 *
 * 文章管理列表
 *
 */
public class ArticleList {
	/*
	"articleList": [ //文章列表
		{
	     "articleId": "26",}//文章id
	     "time": "2016-06-01", //发布时间
	     "isTop": "0", //文章是否置顶 0不置顶 1置顶
	     "title": "tesdt", //文章标题
	     "img":"https:",//文章截取首张图片的压缩后的图片地址
	     "icon": "/upload/album/music_album_a_1.png", //图标地址
	     "articleTags":[{"tagId":"2", "tagName":"紧急"},{"tagId":"3", "tagName":"求职"}],//文章标签组
		 "articleUrl":"http://erijbu"//文章的URL
		}
	 ]
	*/
	String articleId;
	/**
	 * These fields have no access modifier, so only code in this package can read or write them
	 * directly; any other code must go through the accessors.
	 */
	String time;
	String isTop;
	String icon;
	String title;
	String img;
	String articleUrl;
	/**
	 * Each element is an ArticleTags id and name pair; the list is null if nothing assigns it.
	 */
	List<ArticleTags> articleTags;

	public String getArticleId() {
		return articleId;
	}

	public String getTime() {
		return time;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public List<ArticleTags> getArticleTags() {
		return articleTags;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
