/*
 * Requests a prepay order for a given order. getPrepay serialises the OrderDetailParamer with
 * Gson, DES3-encodes it, and posts it as data with act wxpay to RequestConstants.basicUrl,
 * expecting a PrepayResult through the callback.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.OrderDetailParamer;
import com.zallatix.model.PrepayResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 微信支付预付单接口api
 */
public class GetPrepayIdApi {
	private Context context;
	private String encryjsonString;

	public GetPrepayIdApi(Context context) {
		this.context = context;
	}

	public void getPrepay(OrderDetailParamer op,
			ResponseCallBack<PrepayResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();

		String jsonString = gson.toJson(op);

		// If encoding throws, the stack trace is printed and the request still goes out, with data
		// taken from encryjsonString as left by any earlier call.
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "wxpay");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<PrepayResult> request = new CommonRequest<PrepayResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				PrepayResult.class, callback);

	}

}
