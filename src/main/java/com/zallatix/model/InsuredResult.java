/*
 * Wraps the insured-person list returned by the server, held as DataModel items in result.
 */
package com.zallatix.model;

import java.util.List;

/**
 * 被保人列表（act getinsured）
 */
public class InsuredResult {
	private List<DataModel> result;

	public List<DataModel> getResult() {
		return result;
	}
}
