/*
 * Holds the supported bank name list; the getter and setter pass the same list reference and make
 * no copy.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 支持的银行卡列表
 */
public class BankListEntity {
	private List<BankNameEntity> bankList;

	public List<BankNameEntity> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankNameEntity> bankList) {
		this.bankList = bankList;
	}

}
