/*
 * Loads local images at reduced resolution: the bounds are read first, a power-of-two sample size
 * is chosen, and the file is then decoded once at that size.
 */
package com.zallatix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从本地文件读取图片（按需缩小采样，避免大图占满内存）
 */
public class BitmapUtils {

	/** 读取本地图片，长宽缩到不超过 1024 像素左右 */
	public static Bitmap getPicture(String path) {
		return decodeSampledBitmapFromFd(path, 1024, 1024);
	}

	/** 读取本地图片，采样到不小于 reqWidth × reqHeight 的最小尺寸 */
	public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
		// outHeight, so no pixel memory is spent on the full image.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while one more halving still leaves both sides at least the requested size; e.g.
		// 4000x3000 with 1024x1024 gives 2 (2000x1500), since 4 would give 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
