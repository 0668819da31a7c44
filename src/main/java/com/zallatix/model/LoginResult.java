/*
 * Outer shell for LoginReturnResult, the id-and-power pair that ReturnResult carries as its
 * result.
 */
package com.zallatix.model;

/**
 * 注册返回的用户 id 与权限
 */
public class LoginResult {
	public class LoginReturnResult {
		private String id;
		private String power;

		public String getId() {
			return id;
		}

		public String getPower() {
			return power;
		}
	}
}
