/*
 * Wraps a ChatDeduction object in a field named deductionId, whose own deductionId string holds
 * the value, so reading it takes getDeductionId().getDeductionId().
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class ChatDeductionEntity {
	private ChatDeduction deductionId;

	public ChatDeduction getDeductionId() {
		return deductionId;
	}

	public void setDeductionId(ChatDeduction chatDeduction) {
		this.deductionId = chatDeduction;
	}

	public class ChatDeduction {
		private String deductionId;

		public String getDeductionId() {
			return deductionId;
		}

		public void setDeductionId(String deductionId) {
			this.deductionId = deductionId;
		}
	}
}
