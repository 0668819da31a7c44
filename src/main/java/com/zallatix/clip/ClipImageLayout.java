package com.zallatix.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 图片裁剪控件：中间一个正方形裁剪框，图片可以拖动、双指缩放，但始终盖满裁剪框；
 * clip() 返回框内的那部分图片（可在后台线程调用）
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView imageView;
	/** 图片到控件坐标的变换（只有缩放和平移），后台线程 clip() 时加锁读取 */
	private final Matrix matrix = new Matrix();
	private Bitmap bitmap;
	/** 裁剪框左右留出的边距 */
	private final int framePadding;
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		framePadding = (int) (20 * getResources().getDisplayMetrics().density);
		shadePaint.setColor(0xAA000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						synchronized (matrix) {
							matrix.postScale(factor, factor,
									detector.getFocusX(), detector.getFocusY());
						}
						applyMatrix();
						return true;
					}
				});
	}

	public void setBitmap(Bitmap bitmap) {
		synchronized (matrix) {
			this.bitmap = bitmap;
		}
		imageView.setImageBitmap(bitmap);
		fitFrame();
	}

	/** 裁剪框：控件中间的正方形；控件还没有大小时为空 */
	private RectF frame() {
		int w = getWidth();
		int h = getHeight();
		int side = Math.min(w, h) - 2 * framePadding;
		if (side <= 0) {
			return new RectF();
		}
		return new RectF((w - side) / 2f, (h - side) / 2f, (w + side) / 2f,
				(h + side) / 2f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitFrame();
	}

	/** 图片居中，缩放到刚好盖满裁剪框 */
	private void fitFrame() {
		RectF frame = frame();
		if (bitmap == null || frame.isEmpty()) {
			return;
		}
		float scale = Math.max(frame.width() / bitmap.getWidth(),
				frame.height() / bitmap.getHeight());
		synchronized (matrix) {
			matrix.setScale(scale, scale);
			matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
					frame.centerY() - bitmap.getHeight() * scale / 2);
		}
		applyMatrix();
	}

	/** 缩放、拖动后把图片限制在盖满裁剪框的范围内，再交给 ImageView 显示 */
	private void applyMatrix() {
		RectF frame = frame();
		synchronized (matrix) {
			if (bitmap != null && !frame.isEmpty()) {
				RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				matrix.mapRect(rect);
				if (rect.width() < frame.width() || rect.height() < frame.height()) {
					float grow = Math.max(frame.width() / rect.width(),
							frame.height() / rect.height());
					matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
					rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
					matrix.mapRect(rect);
				}
				float dx = 0, dy = 0;
				if (rect.left > frame.left) {
					dx = frame.left - rect.left;
				} else if (rect.right < frame.right) {
					dx = frame.right - rect.right;
				}
				if (rect.top > frame.top) {
					dy = frame.top - rect.top;
				} else if (rect.bottom < frame.bottom) {
					dy = frame.bottom - rect.bottom;
				}
				matrix.postTranslate(dx, dy);
			}
			imageView.setImageMatrix(new Matrix(matrix));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// 多指时以各手指的中点计算拖动
		float x = 0, y = 0;
		int count = event.getPointerCount();
		int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event
				.getActionIndex() : -1;
		int used = 0;
		for (int i = 0; i < count; i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				used++;
			}
		}
		x /= used;
		y /= used;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			synchronized (matrix) {
				matrix.postTranslate(x - lastX, y - lastY);
			}
			applyMatrix();
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		RectF frame = frame();
		if (frame.isEmpty()) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, w, h, shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	/** 取出裁剪框内的图片；控件还没有大小时取图片中间的正方形 */
	public Bitmap clip() {
		RectF frame = frame();
		Bitmap source;
		RectF rect;
		synchronized (matrix) {
			source = bitmap;
			if (source == null) {
				return null;
			}
			if (frame.isEmpty()) {
				int size = Math.min(source.getWidth(), source.getHeight());
				rect = new RectF((source.getWidth() - size) / 2f,
						(source.getHeight() - size) / 2f,
						(source.getWidth() + size) / 2f,
						(source.getHeight() + size) / 2f);
			} else {
				Matrix inverse = new Matrix();
				matrix.invert(inverse);
				rect = new RectF(frame);
				inverse.mapRect(rect);
			}
		}
		int left = Math.max(0, Math.round(rect.left));
		int top = Math.max(0, Math.round(rect.top));
		int right = Math.min(source.getWidth(), Math.round(rect.right));
		int bottom = Math.min(source.getHeight(), Math.round(rect.bottom));
		if (right <= left || bottom <= top) {
			return null;
		}
		return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
	}
}
