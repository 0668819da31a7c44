/*
 * Holds one String result, with no error code alongside it.
 */
package com.zallatix.model;

/**
 * 上传结果（图片路径）或融云 token（act getrctoken）
 */
public class UploadResult {
	private String result;

	public String getResult() {
		return result;
	}
}
