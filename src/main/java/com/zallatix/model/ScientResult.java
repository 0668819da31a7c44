/*
 * Scenic spot list response: an error code plus an array of ScientMessage entries, each holding a
 * view name and a String id.
 */
package com.zallatix.model;

/**
 * 景点列表（act getscenic）
 */
public class ScientResult {
	private String errcode;
	private ScientMessage[] result;

	public String getErrcode() {
		return errcode;
	}

	public ScientMessage[] getResult() {
		return result;
	}

	public class ScientMessage {
		private String viewname;
		private String id;

		public String getViewname() {
			return viewname;
		}

		public String getId() {
			return id;
		}
	}
}
