/*
 * The points value sits two levels deep, read as getJifen().getJifen(), and is a string that
 * callers parse.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * Reply of consumeJifenUrl: the points a consultation costs, or the points still missing.
 */
public class GetIntegralEntity {
	private Jifen jifen;

	public Jifen getJifen() {
		return jifen;
	}

	public void setJifen(Jifen jifen) {
		this.jifen = jifen;
	}

	public static class Jifen {
		private String jifen;

		public String getJifen() {
			return jifen;
		}

		public void setJifen(String jifen) {
			this.jifen = jifen;
		}
	}
}
