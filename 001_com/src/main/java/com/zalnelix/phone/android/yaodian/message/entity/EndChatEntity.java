/*
 * Wraps an ImId object in field imId, whose own imId string holds the value, so
 * getImId().getImId() reaches it.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class EndChatEntity {

	private ImId imId;

	public ImId getImId() {
		return imId;
	}

	public void setImId(ImId imId) {
		this.imId = imId;
	}

	public class ImId {
		private String imId;

		public String getImId() {
			return imId;
		}

		public void setImId(String imId) {
			this.imId = imId;
		}

	}
}
