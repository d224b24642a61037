/*
 * Wraps an IsIMEntity in isIm, which holds two strings, isIm and isOnline; the outer and inner
 * getters share the name getIsIm, so getIsIm().getIsIm() reaches the string.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class CheckImEntity {
	private IsIMEntity isIm;

	public IsIMEntity getIsIm() {
		return isIm;
	}

	public void setIsIm(IsIMEntity isIm) {
		this.isIm = isIm;
	}

	public class IsIMEntity {
		private String isIm;
		private String isOnline;

		public String getIsIm() {
			return isIm;
		}

		public String getIsOnline() {
			return isOnline;
		}

		public void setIsIm(String isIm) {
			this.isIm = isIm;
		}

		public void setIsOnline(String isOnline) {
			this.isOnline = isOnline;
		}
	}
}
