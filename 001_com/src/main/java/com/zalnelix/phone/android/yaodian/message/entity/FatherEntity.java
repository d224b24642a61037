/*
 * Gathers eight separately typed parts into one object: account info, chemistInformation, a prompt
 * holder, a Record list, the moneyIndex and pay entities, and two lists for yesterdayAvgRank and
 * yesterdayInvalid. Every accessor only reads or stores a field reference, so a list returned by a
 * getter is the same list held here and edits to it show through. Any part never set stays null,
 * so callers must check before reading into it.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * 实体类：父（用于提现界面）
 * 
 */
public class FatherEntity {
	private BankAlipayIdInfoEntity account;
	private EmployeeInfoEntity chemistInformation;
	/**
	 * Typed AlarmUpdateEmployeeInfoEntity, whose only content is a public isPrompt string, so the
	 * prompt value sits at getIsPrompt().isPrompt.
	 */
	private AlarmUpdateEmployeeInfoEntity isPrompt;
	/**
	 * Record is capitalized; setRecord assigns it without this. because its parameter record
	 * differs in case.
	 */
	private List<WithdrawCashRecordEntity> Record;
	private WithdrawCashEntity moneyIndex;
	private WithdrawCashDetailEntity pay;
	private List<YesterdayCommentEntity> yesterdayAvgRank;
	private List<YesterdayInvalidConsultEntity> yesterdayInvalid;

	public BankAlipayIdInfoEntity getAccount() {
		return account;
	}

	public EmployeeInfoEntity getChemistInformation() {
		return chemistInformation;
	}

	public AlarmUpdateEmployeeInfoEntity getIsPrompt() {
		return isPrompt;
	}

	public WithdrawCashEntity getMoneyIndex() {
		return moneyIndex;
	}

	public WithdrawCashDetailEntity getPay() {
		return pay;
	}

	public List<WithdrawCashRecordEntity> getRecord() {
		return Record;
	}

	public List<YesterdayCommentEntity> getYesterdayAvgRank() {
		return yesterdayAvgRank;
	}

	public List<YesterdayInvalidConsultEntity> getYesterdayInvalid() {
		return yesterdayInvalid;
	}

	public void setAccount(BankAlipayIdInfoEntity account) {
		this.account = account;
	}

	public void setChemistInformation(EmployeeInfoEntity chemistInformation) {
		this.chemistInformation = chemistInformation;
	}

	public void setIsPrompt(AlarmUpdateEmployeeInfoEntity isPrompt) {
		this.isPrompt = isPrompt;
	}

	public void setMoneyIndex(WithdrawCashEntity moneyIndex) {
		this.moneyIndex = moneyIndex;
	}

	public void setPay(WithdrawCashDetailEntity pay) {
		this.pay = pay;
	}

	public void setRecord(List<WithdrawCashRecordEntity> record) {
		Record = record;
	}

	public void setYesterdayAvgRank(List<YesterdayCommentEntity> yesterdayAvgRank) {
		this.yesterdayAvgRank = yesterdayAvgRank;
	}

	public void setYesterdayInvalid(List<YesterdayInvalidConsultEntity> yesterdayInvalid) {
		this.yesterdayInvalid = yesterdayInvalid;
	}
}
