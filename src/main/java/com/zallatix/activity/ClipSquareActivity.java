package com.zallatix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallatix.clip.ClipImageLayout;
import com.zallatix.util.ImageTools;

import java.io.File;

/**
 * 相册图片的正方形裁切：传入 "path"，裁好后覆盖原文件并以 RESULT_OK 交回 "path"，取消时交回 ""
 */
public class ClipSquareActivity extends Activity {

	private ProgressDialog loadingDialog;
	private String path;
	private ClipImageLayout mClipImageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipimage);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("请稍后...");
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});

		path = getIntent().getStringExtra("path");
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			bitmap = ImageTools.convertToBitmap(path, 600, 600);
		}
		if (bitmap == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.setBitmap(bitmap);
		Button clip = (Button) findViewById(R.id.id_action_clip);
		clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.show();
				new Thread(new Runnable() {
					public void run() {
						ImageTools.savePhotoToSDCard(mClipImageLayout.clip(), path);
						runOnUiThread(new Runnable() {
							public void run() {
								loadingDialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("path", path);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
					}
				}).start();
			}
		});
	}

	/** 取消：以 RESULT_OK 交回空的 "path" */
	private void cancel() {
		Intent intent = new Intent();
		intent.putExtra("path", "");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
