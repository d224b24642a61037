package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 *
 * 排名
 *
 */
public class Chartposition {

    /**
     * userRank stays null until assigned; each Ranking holds only strings.
     */
    public List<Ranking> userRank;

    public static class Ranking {
        /**
         *     "userRank": [//服务费排名景榜状态准备数据
         {
         "serviceprice": "3去",//服务费
         "orderprice": "33",//订单价格
         "realname": "不要动"//真实姓名
         }
         ]*/
        public String servicePrice;
        /**
         * The prices are strings that may not be numeric, as the sample shows, so parse them with
         * care.
         */
        public String orderPrice;
        public String realname;

    }
 /*     "avgStarRank": {//用户是否选择了服务态度，响应速度，专业程度
        "attitudestar": "1",
        "responseSpeedStar": "2",
        "professionstar": "1"
    }//病号评分*/


}
