package com.zallatix.api.request;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 表单 POST 请求：服务器返回的 JSON 用 Gson 解析成 clazz，结果在主线程回调
 */
public class CommonRequest<T> {
	private static RequestQueue queue;
	private static Looper queueLooper;

	private static synchronized RequestQueue getQueue() {
		// One queue serves the whole app; it is made again only when the main looper changes.
		if (queue == null || queueLooper != Looper.getMainLooper()) {
			if (queue != null) {
				queue.stop();
			}
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
			queueLooper = Looper.getMainLooper();
		}
		return queue;
	}

	public void requestPost(Context context, String url,
			final Map<String, String> params, final Class<T> clazz,
			final ResponseCallBack<T> callBack) {
		Request<T> request = new Request<T>(Request.Method.POST, url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.onFailure(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(new Gson().fromJson(json, clazz), null);
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(T response) {
				callBack.onResponse(response);
			}
		};
		getQueue().add(request);
	}
}
