/*
 * Groups a user's profile data: UserInfo, bind flag, store info, tag lists, avatar address, a
 * second UserInfo under userData, an ImageInfo, the store list and professional-area tags.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.google.gson.annotations.SerializedName;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfoData implements Serializable {
    public UserInfo userInfo;
    public String isBind;
    public UserStoreInfo storeInfo;
    public List<TagList> allTagList;
    @SerializedName("imgUrl")
    public String avatarUrl; // 接口返回的头像字段名为imgUrl
    public List<TagList> userTagList;
    public UserInfo userData;
    public ImageInfo coldPlay;
    public List<StoreInfoList> storeInfoList;// 商家列表
    public List<AuthenticatedUser> userTags; // 我的专业领域标签
    /**
     * A static nested class, so it can be created without a UserInfoData instance.
     */
    public static class AuthenticatedUser implements Serializable {
        public String categoryId;
        public String categoryName;
    }
}
