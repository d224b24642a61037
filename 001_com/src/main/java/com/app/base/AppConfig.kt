/*
 * Holds shared compile-time constants: an app name, a page size of 20, and a set of distinct
 * string values, apparently used as keys or event names.
 */
package com.app.base

/**
 * Because these are const val, callers compile the values in directly, so any change needs every
 * user rebuilt.
 */
object AppConfig {
    /**
     * 应用名称
     */
    const val APP_NAME = "medicine_store"

    /**
     * 每页大小
     */
    const val PAGE_SIZE = 20

    /**
     * 是否登录
     */
    const val IS_LOGIN = "is_login"

    /**
     * 用户信息
     */
    const val USER_INFO = "user_info"
    const val TOKEN = "token"
    const val USER_ID = "user_id"

    const val KEY1 = "key_1"
    const val KEY2 = "key_2"
    const val KEY3 = "key_3"
    const val KEY4 = "key_4"
    const val KEY5 = "key_5"

    /**
     * 搜索记录
     */
    const val SEARCH_HISTORY = "search_history"
    /**
     * This value differs from SEARCH_HISTORY, so the two histories stay apart when used as
     * separate keys.
     */
    const val SEARCH_NEWS_HISTORY = "search_news_history"

    /**
     * 登录类型
     */
    const val LOGIN_TYPE = "login_type"

    /**
     * 选中主页面
     */
    const val SWITCH_MAIN_TAB = "SWITCH_MAIN_TAB"

    /**
     * 修改用户头像
     */
    const val CHANGE_USER_HEAD = "change_user_head"

    /**
     * 修改用户名字
     */
    const val CHANGE_USER_NAME = "change_user_name"

    /**
     * 已经同意
     */
    const val HAVE_AGREE = "have_agree"

    /**
     * 发布成功
     */
    const val PUBLISH_SUCCESS = "publish_success"

    /**
     * 发表评论成功
     */
    const val NEW_COMMENT_SUCCESS = "news_comment_success"
}
