/*
 * Display hook for Universal Image Loader: instead of showing the loaded bitmap directly, it draws
 * a new square bitmap whose side is the shorter edge. Only the inscribed circle is filled with the
 * centred image, and the result is handed to the target view.
 */
package com.zallatix.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * ImageLoader 的显示方式：把图片中间的正方形裁成圆形再显示（头像用）
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Example: a 300x200 bitmap gives size 200 and a shift of (-50, 0), so the middle 200
		// columns fill the circle.
		matrix.setTranslate((size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// Pixels outside the circle stay transparent because ARGB_8888 starts fully clear.
		new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageAware.setImageBitmap(circle);
	}
}
