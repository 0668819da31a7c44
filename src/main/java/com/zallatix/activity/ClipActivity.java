/*
 * Loads the image named by the "path" extra at 600 by 600, writes it back to that path and shows
 * it in a ClipImageLayout for cropping. The crop button clips on a new thread, overwrites the file
 * at path with the result and returns the path with RESULT_OK. The back text and the back key also
 * return RESULT_OK, but with an empty path, so callers must tell a crop from a cancel by the path,
 * not the result code.
 */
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallatix.clip.ClipImageLayout;
import com.zallatix.util.ImageTools;

import java.io.File;

/**
 * 裁切图片
 */
public class ClipActivity extends Activity {

    private ProgressDialog loadingDialog;
    private String path;
    private TextView tv_back;

    /**
     * 自定义的图片裁剪控件
     */
    private ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍后...");

        path = getIntent().getStringExtra("path");
        // Empty path or no file only shows a toast; the screen stays open with no listeners
        // attached.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
            ImageTools.savePhotoToSDCard(bitmap, path);
            // Decoding failure likewise shows a toast and wires up nothing.
            if (bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {


                tv_back = (TextView) findViewById(R.id.tv_back);

                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("path", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
                mClipImageLayout.setBitmap(bitmap);
                Button clipButton = (Button) findViewById(R.id.id_action_clip);
                clipButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadingDialog.show();
                        // Clipping and writing the file run off the UI thread; the result is set
                        // and the activity finished from that thread once the file is written.
                        new Thread(new Runnable() {
                            public void run() {
                                Bitmap bitmap = mClipImageLayout.clip();
                                ImageTools.savePhotoToSDCard(bitmap, path);
                                loadingDialog.dismiss();

                                Intent intent = new Intent();
                                intent.putExtra("path", path);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).start();
                    }
                });
            }
        } else {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                Intent intent = new Intent();
                intent.putExtra("path", "");
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
        // Returns false for every key, the back key included after its result is set.
        return false;
    }
}
