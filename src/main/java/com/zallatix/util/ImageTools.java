/*
 * Two independent helpers: convertToBitmap decodes a file through BitmapUtils with power-of-two
 * sampling, then rescales it exactly to fit within w by h; savePhotoToSDCard writes a bitmap as a
 * quality-100 JPEG.
 */
package com.zallatix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与保存
 */
public class ImageTools {

	/** 读取本地图片，按比例缩小到 w × h 以内；读不出时返回 null */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(path, w, h);
		if (bitmap == null) {
			return null;
		}
		// Example: fitting 4000x3000 into 1024x1024 samples to 2000x1500; the scale is min(0.512,
		// 0.683) = 0.512, giving 1024x768.
		float scale = Math.min((float) w / bitmap.getWidth(),
				(float) h / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** 把图片以 JPEG 写到 path（覆盖原文件）；bitmap 为 null 时什么也不做 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {
		if (photoBitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Write errors are only logged; the caller gets no signal that saving failed.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
