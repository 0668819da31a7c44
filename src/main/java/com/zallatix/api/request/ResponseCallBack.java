package com.zallatix.api.request;

import com.android.volley.VolleyError;

/**
 * 接口回调：onResponse 收到解析好的结果，onFailure 收到网络或解析错误
 */
public interface ResponseCallBack<T> {

	void onResponse(T response);

	void onFailure(VolleyError error);
}
