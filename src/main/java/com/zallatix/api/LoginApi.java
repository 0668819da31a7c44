/*
 * Sends a login request. getLogin packs the phone, password and endtime into a LoginParameter,
 * turns it into JSON with Gson, DES3-encodes it, and posts it with act login to
 * RequestConstants.basicUrl. It asks for the reply as a GuideResult, the same type that
 * GuideApi.getGuideMessage uses.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.GuideResult;
import com.zallatix.model.LoginParameter;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 登录接口，返回用户信息
 */
public class LoginApi {
	private Context context;
	private String encryjsonString;

	public LoginApi(Context context) {
		this.context = context;

	}

	public void getLogin(String phone, int endtime, String pwd,
			ResponseCallBack<GuideResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		LoginParameter lParameter = new LoginParameter();
		lParameter.setPhone(phone);
		lParameter.setPwd(pwd);
		lParameter.setEndtime(endtime);
		String jsonString = gson.toJson(lParameter);
		// The password is sent only inside the encoded data field. If encoding throws, the trace
		// is printed and data is whatever encryjsonString last held, which is null on a fresh
		// instance.
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		paramsMap.put("act", "login");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GuideResult> request = new CommonRequest<GuideResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				GuideResult.class, callback);
	}

}
