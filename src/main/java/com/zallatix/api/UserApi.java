/*
 * Reads and updates the user profile through RequestConstants.basicUrl. Each method serializes a
 * model object with Gson, passes the JSON through DES3.encode and posts it as "data" with an "act"
 * name and "client" = "android" through a new CommonRequest. The context and the encryjsonString
 * field are the only state shared by the two methods.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserParamer;
import com.zallatix.model.UserResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class UserApi {
	private Context context;
	/**
	 * Written by both methods; if DES3.encode throws, the earlier value, or null, goes into the
	 * request.
	 */
	private String encryjsonString;
	public UserApi(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Wraps userid and endtime in a UserParamer, the same payload MessageApi.getRctoken builds,
	 * but posts act "getuserinfo" and expects a UserResult.
	 */
	public void getUserInformation(String userid,int endtime,ResponseCallBack<UserResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		UserParamer up = new UserParamer();
		up.setUserid(userid);
		up.setEndtime(endtime);
		String jsonString = gson.toJson(up);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getuserinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<UserResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, UserResult.class, callback);
	}
	/**
	 * Serializes the caller's UserInfos unchanged, so only the fields set on it reach the server
	 * under act "updateuserinfo".
	 */
	public void  UpdateUserMessage(UserInfos userInfo,ResponseCallBack<ReturnResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(userInfo);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "updateuserinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<ReturnResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, ReturnResult.class, callback);
	}
}
