/*
 * Sends the account-creation requests: asking for a code, registering with that code and a
 * password, and registering guide details for an existing user id. Each method copies its
 * arguments into a model object, serializes it with Gson, runs the JSON through DES3.encode and
 * posts it as "data" to RequestConstants.basicUrl. An "act" name and "client" = "android" go with
 * it through a new CommonRequest. The code itself is not checked here; it is only forwarded to the
 * server in getRegist.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.RegistGuide;
import com.zallatix.model.RegisterUser;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.User;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class RegistApi {
	private Context context;
	/**
	 * Holds the latest encoded payload. When encode throws, the value from an earlier call, or
	 * null, is what gets sent.
	 */
	private String encryjsonString;
	public RegistApi(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Puts phone, type and endTime into a User. type is passed through unchecked, so the caller
	 * must supply a value the server accepts for act "getcode".
	 */
	public void getCode(String phone,int endTime,String type,
			ResponseCallBack<VerdictResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
	     User user = new User();
	     user.setPhone(phone);
	     user.setType(type);
	     user.setEndtime(endTime);
	     String jsonString = gson.toJson(user);
	    
	     try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	     paramsMap.put("act", "getcode");
	     paramsMap.put("data", encryjsonString);
	     paramsMap.put("client", "android");
	     
		new CommonRequest<VerdictResult>().requestPost(context,
				RequestConstants.basicUrl, paramsMap, VerdictResult.class,
				callback);
	}
	/**
	 * Packs phone, endTime, code and pwd into a RegisterUser. The password is placed in the JSON
	 * as given and is only altered by the DES3.encode step that follows.
	 */
	public void getRegist(String phone, int endTime, String code, String pwd,
			ResponseCallBack<ReturnResult> callback) {
       HashMap<String, String> paramsMap = new HashMap<String, String>();
		
		Gson gson = new Gson();
		RegisterUser rUser = new RegisterUser();
		rUser.setPhone(phone);
		rUser.setEndtime(endTime);
		rUser.setCode(code);
		rUser.setPwd(pwd);
		String jsonString = gson.toJson(rUser);
	
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "register");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");

		new CommonRequest<ReturnResult>().requestPost(context,
				RequestConstants.basicUrl, paramsMap, ReturnResult.class,
				callback);
	}
	/**
	 * Copies all ten arguments one to one into a RegistGuide. The order of the setter calls has no
	 * effect on the JSON, which Gson builds from the object's fields. With Gson's defaults, any
	 * String argument passed as null is left out of the JSON rather than sent as an empty value.
	 */
	public void getRegistGuide(String userid, int endtime, String email,
			String name, String idcard, String guidecard, int guidelv,
			int settlement, String alipay, String bankcard,ResponseCallBack<ReturnResult> callBack) {
		    HashMap<String, String> paramsMap = new HashMap<String, String>();
		
			Gson gson = new Gson();
			RegistGuide rGuide = new RegistGuide();
			rGuide.setName(name);
			rGuide.setUserid(userid);
			rGuide.setIdcard(idcard);
			rGuide.setEmail(email);
			rGuide.setEndtime(endtime);
			rGuide.setGuidecard(guidecard);
			rGuide.setAlipay(alipay);
			rGuide.setSettlement(settlement);
			rGuide.setGuidelv(guidelv);
			rGuide.setBankcard(bankcard);
			String jsonString = gson.toJson(rGuide);
		
			try {
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			paramsMap.put("act", "registerguide");
			paramsMap.put("data", encryjsonString);
			paramsMap.put("client", "android");

			new CommonRequest<ReturnResult>().requestPost(context,
					RequestConstants.basicUrl, paramsMap, ReturnResult.class,
					callBack);
	}

}
