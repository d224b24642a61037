package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class RightsExchangeRecord {
	public List<RightsExchange> list;

	/**
	 * Static nested. status may also be "5", as listed beside the field, so do not treat 10 as the
	 * lowest code.
	 */
	public static class RightsExchange {
		//title: 权益名称' 'time': 兑换时间
		//status: 10: 兑换处理中 20:兑换成功待领取 30:已领取''statusText: 状态文案''expireTime: 领取截至时间''jifen': 积分信息
		public String title;
		public String time;
		public String status;//5：申请处理中、10：待处理、20：待领取、30已领取、'
		public String statusText;
		public String expireTime;
		public String jifen;

	}


}
