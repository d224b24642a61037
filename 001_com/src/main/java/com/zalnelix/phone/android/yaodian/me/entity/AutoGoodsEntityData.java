/*
 * Groups first-level and second-level AutoClass lists, a goods search result list, AutoNav
 * navigation entries and an integral URL into one response.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.store.entity.AutoClass;
import com.zalnelix.phone.android.yaodian.store.entity.AutoNav;

import java.util.List;

public class AutoGoodsEntityData {

	public List<AutoClass> firstClassList;
	public List<AutoClass> secondClassList;
	public List<AutoGoodsEntity> bigSearchList;
	public List<AutoNav> navList;
	public String integralUrl;

}
