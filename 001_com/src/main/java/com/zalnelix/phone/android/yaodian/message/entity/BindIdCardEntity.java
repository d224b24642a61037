/*
 * Wraps one IdCardEntity, stored as darenIdCodeDetail, whose two strings carry an ID code and a
 * photo value; every getter and setter passes the value straight through.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class BindIdCardEntity {
	private IdCardEntity darenIdCodeDetail;

	public IdCardEntity getDarenIdCodeDetail() {
		return darenIdCodeDetail;
	}

	public void setDarenIdCodeDetail(IdCardEntity idCodeDetail) {
		this.darenIdCodeDetail = idCodeDetail;
	}

	/**
	 * Non-static inner class, so creating one in code needs an enclosing BindIdCardEntity
	 * instance.
	 */
	public class IdCardEntity {
		private String idCode;
		private String idCodePhoto;

		public String getIdCode() {
			return idCode;
		}

		public String getIdCodePhoto() {
			return idCodePhoto;
		}

		public void setIdCode(String idCode) {
			this.idCode = idCode;
		}

		public void setIdCodePhoto(String idCodePhoto) {
			this.idCodePhoto = idCodePhoto;
		}
	}
}
