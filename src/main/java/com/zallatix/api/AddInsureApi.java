/*
 * Sends the two insurance requests to RequestConstants.basicUrl. Each method serialises its
 * parameter object to JSON with Gson, DES3-encodes it, and posts it with an act name and the
 * client value through a new CommonRequest. AddInsure posts act addinsured and expects a
 * VerdictResult. getInsure posts act getinsured with a CancelOrderParamer and expects an
 * InsuredResult.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.AddInsureParamer;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.InsuredResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 添加保险及获取保险信息
 */
public class AddInsureApi {
	private Context context;
	/**
	 * Holds the latest encoded payload and is shared by both methods. When DES3.encode throws, the
	 * exception is only printed and data is sent with the value left by an earlier call, or null
	 * on a fresh instance.
	 */
	private String encryjsonString;

	public AddInsureApi(Context context) {
		this.context = context;
	}

	public void AddInsure(AddInsureParamer ap,
			ResponseCallBack<VerdictResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(ap);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// act selects the server operation, data carries the encoded JSON, and client is android
		// in every request in these classes.
		paramsMap.put("act", "addinsured");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<VerdictResult> request = new CommonRequest<VerdictResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				VerdictResult.class, callback);
	}

	public void getInsure(CancelOrderParamer cp,
			ResponseCallBack<InsuredResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(cp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getinsured");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<InsuredResult> request = new CommonRequest<InsuredResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				InsuredResult.class, callback);

	}

}
