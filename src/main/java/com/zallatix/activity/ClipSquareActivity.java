package com.zallatix.activity;

/**
 * 相册图片的正方形裁切：与 ClipActivity 同一约定（传入 "path"，裁好后以 RESULT_OK 交回 "path"，
 * 取消时交回 ""），ClipImageLayout 的裁切框本身就是正方形
 */
public class ClipSquareActivity extends ClipActivity {
}
