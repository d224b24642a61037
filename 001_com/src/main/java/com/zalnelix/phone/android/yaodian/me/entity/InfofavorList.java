package com.zalnelix.phone.android.yaodian.me.entity;

public class InfofavorList {
    public String dataId;//资讯收藏ID
    public String favTime;//收藏时间
    public String dataTitle;//资讯收藏标题
    public String dataType;//资讯收藏类型
    /**
     * albumType is kept separate from dataType; both are plain Strings.
     */
    public String albumType;//资讯收藏专辑类型
}
