/*
 * Carries a signed-in user's profile together with a set of string key constants. The instance
 * fields hold account, role, store, verification, personal and location details, counters,
 * certificates and tag lists. It implements Serializable, so every field type, including Category,
 * UserTag and UserIdentity, must stay Serializable for the object to serialize.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {
    /**
     * Every key value below starts with pref_, including GET_TOKEN and CIRCLE_TAG_LIST, whose
     * names lack the PREF_ prefix; keep each value distinct, since two constants sharing a value
     * could not be told apart by any lookup keyed on them.
     */
    public static final String PREF_USERID = "pref_user_userid"; // 用户id
    public static final String PREF_USERNAME = "pref_user_username"; // username
    public static final String PREF_RONG_USERID = "pref_user_rong_userid"; // rongyun id
    public static final String PREF_REALNAME = "pref_user_real_name"; // 真实名
    public static final String PREF_USER_NICKNAME = "pref_user_nickname"; // 昵称
    public static final String PREF_USER_SUMMARY = "pref_user_summary"; // 个性签名
    public static final String PREF_USER_AVATAR_URL = "pref_user_avatar_url"; // 头像

    public static final String PREF_USER_PHONE = "pref_user_phone"; // 手机号
    public static final String PREF_USER_HEIGHT = "pref_user_height"; // 身高
    public static final String PREF_USER_WEIGHT = "pref_user_weight"; // 体重
    public static final String PREF_USER_GENDER = "pref_user_gender"; // 性别
    public static final String PREF_USER_BIRTHDAY = "pref_user_birthday"; // 生日
    public static final String PREF_USER_CONSTELLATION = "pref_user_constellation"; // 星座
    public static final String PREF_USER_CITY = "pref_user_city"; // 用户所在城市
    public static final String PREF_USER_PROVINCE = "pref_user_province"; // 省
    public static final String PREF_DATA_POSITION = "pref_data_position"; // 当前用户的地址
    public static final String PREF_USER_SOURCE = "pref_user_source"; // 用户来源
    public static final String PREF_USER_CATEGORYLIST = "pref_user_category"; // 专业领域

    public static final String PREF_USER_TAGLIST = "pref_user_tags";
    public static final String CIRCLE_TAG_LIST = "pref_user_circle_tags"; // 圈子标签
    public static final String PREF_USER_QRCODE = "pref_user_qrcode"; // 用户二维码信息
    public static final String PREF_USER_TYPE = "pref_usertype"; // P 卖家；S所有用户
    public static final String PREF_USER_STOREID = "pref_user_storeid"; // 商家id
    public static final String PREF_USER_STORE_NAME = "pref_user_store_name"; // 商家名字
    public static final String PREF_USER_STORETYPE = "pref_user_storetype"; // 商家类型
    public static final String PREF_USER_ISPW = "pref_user_ispw"; // 是否有支付密码0：否1：是
    public static final String PREF_USER_ISBD = "pref_user_isbd"; // 是否有绑定手机
    public static final String PREF_USER_ISVERIFY = "pref_user_isverify"; // 是否通过实名认证0：否1：是
    public static final String PREF_USER_JOB = "pref_user_job"; // 用户身份
    public static final String PREF_USER_JOB_NAME = "pref_user_job_name"; // 用户身份
    /**
     * PREF_USER_SUMMARY and this key carry the same note but different values, so they name two
     * separate entries.
     */
    public static final String PREF_USER_SIGNATURE = "pref_user_signature"; // 个性签名
    public static final String PREF_USER_GOODAT = "pref_user_goodat"; // 擅长类型
    public static final String PREF_USER_WFKNUM = "pref_wfkNum"; // 待付款数量
    public static final String PREF_USER_NEW_ORDER_NUM = "pref_new_order_num"; // 新订单数量
    public static final String PREF_USER_ISBUSINESS = "pref_isBusiness"; // 用户是否是商家
    public static final String PREF_SERVICE_PHONE = "pref_service_phone"; //  药店咨询电话
    public static final String PREF_PHARMACIST = "pref_pharmacist"; // 我的搜索页面 药代精灵

    public static final String GET_TOKEN = "pref_user_token"; // 获取Token
    public static final String PREF_USER_ROLE = "pref_userrole"; // 用户角色
    public static final String PREF_PLAY_POCKET_PHARMACIES = "pref_play_pocket_pharmacies"; // 播放口袋药房的动画
    public static final String PREF_HEART_BEAT_TIME = "pref_heart_beat_time"; // 心跳包上报的时间间歇
    public static final String PREF_CONSULTATION_STATUS = "pref_consultation_status"; // 图文咨询状态的key
    public static final String PREF_OPEN_CHAT = "pref_open_chat"; // 是否显示聊天室
    /**
     * Instance fields start here; all are null unless noted, except the counters set to "0" and
     * the two lists created empty.
     */
    public String uid;
    public String userName; // username
    public String nickname;
    public String realName; // 真实姓名
    /**
     * realName and realname differ only in letter case and are separate fields, so code must read
     * the one the data fills.
     */
    public String realname;//chem 用户真实姓名
    public String avatar;// chem avatar图片
    public String isWeibo; // chem 是否有绑定微博
    public String status;// chem 用户状态（启用，停用）
    public String pingTime;// chem 上一次登录
    public String source; // 用户来源
    public String userType; // 用户类型
    public String userRole; // 用户角色
    public String isBusiness; // 是否是商家(是-1)
    public String cellPhone;
    public String storeId; // 商家id
    public String storeType;
    /**
     * isPW, isBD and isVerify hold 0 or 1 as strings per their notes; compare with "1", since a
     * missing value stays null.
     */
    public String isPW; // 是否有支付密码0：否1：是
    public String isBD; // 是否有绑定手机0：否1：是
    public String isVerify; // 是否有通过了实名认证：0：否1：是
    public String postId;
    public String postName;
    public String birthday;
    public String constellation;
    public String province;
    public String city;
    public String gender;
    public String jobType;
    public String jobName;
    public List<Category> categoryList;
    public String height;
    public String weight;
    public String goodAt;
    public String summary;
    public String QRcode;
    public String collectNum;//关注
    /**
     * num1 to num4, redNum and jifenNum start at "0" so counts read as zero when absent; unPayNum,
     * unShipNum, userOrderNum, wfkNum and unReceivedNum have no default and stay null.
     */
    public String num1 = "0";//新问诊
    public String num2 = "0";//新订单
    public String unPayNum;//待付款
    public String unShipNum;//待发货
    public String num3 = "0";//待收货
    public String num4 = "0";//待评论
    public String userOrderNum; // 药品订单数量
    public String wfkNum; // 待付款数量
    public String redNum = "0";
    public String jifenNum = "0";
    public String unReceivedNum;
    public String professId; // 用户身份ID
    public String professName; // 用户身份描述
    public String isOnline; // 1：在线 0：非在线
    public String identity; // 我的身份
    /**
     * Both lists are created empty, so they can be iterated without a null check unless null is
     * assigned over them.
     */
    public List<UserTag> userTagList = new ArrayList<>();
    public List<UserIdentity> identityList = new ArrayList<>();
    public String servicePrice;  // 商家在线售药达到服务条件的起送价格
    public String uuid;
    public String chemistAccount; // 商家客户经理账户id
    /**
     * Per the note, several images are joined by commas, so split on ',' to get each one; a single
     * image has no comma.
     */
    public String certImage;// 提交药学执业证认证的凭证图片，多张时用逗号隔开
    public String certType; // 1：药学证 2：执业证  3：上岗证 4：医师 5:，行医执照 6：从业执照 7：健康证
    public String certShow; // 1：显示 0：不显示
    public String prescript;
    public String employeeOnLine;
    public String servicePhone;// 药店服务电话
    public String serverAccount;//客服账户id
    /**
     * openChat uses 1 for can chat and 2 for cannot, unlike the 0/1 flags above, so a check for
     * "0" never matches.
     */
    public String openChat; // 是否可以聊天 1:可聊天 2：不可以
}
