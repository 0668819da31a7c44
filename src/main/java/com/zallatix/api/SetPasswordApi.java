/*
 * Sends the password-reset requests. VerdictCode checks a phone and code pair with act
 * "validatecode", and SetPassword sends phone, code and a new password with act "setpwdbycode".
 * Both serialize a model object with Gson, run the JSON through DES3.encode and post it as "data"
 * to RequestConstants.basicUrl with client "android" through a new CommonRequest. Neither method
 * enforces that the other was called first; SetPassword sends the code itself.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.NewPassword;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.VerdictCodeParameter;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class SetPasswordApi {
    private Context context;
    /**
     * Overwritten by both methods; after a failed encode the previous value, or null, is sent.
     */
    private String encryjsonString;
	public SetPasswordApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Fills a NewPassword with phone, code, newpwd and endtime. The reply is typed as
	 * ReturnResult, not the VerdictResult used by VerdictCode.
	 */
	public void SetPassword(String phone,String code,int endtime,String newpwd,
			ResponseCallBack<ReturnResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		
		Gson gson = new Gson();
		NewPassword setNewPassword = new NewPassword();
		setNewPassword.setPhone(phone);
		setNewPassword.setCode(code);
		setNewPassword.setNewpwd(newpwd);
		setNewPassword.setEndtime(endtime);
		String jsonString = gson.toJson(setNewPassword);
	
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "setpwdbycode");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");

		new CommonRequest<ReturnResult>().requestPost(context,
				RequestConstants.basicUrl, paramsMap, ReturnResult.class,
				callback);
	}
	/**
	 * Builds a VerdictCodeParameter from code, phone and endtime and expects a VerdictResult.
	 * Nothing is stored locally, so a later SetPassword call has to pass the code again.
	 */
	public void VerdictCode(String phone, String code, int endtime,
			ResponseCallBack<VerdictResult> callback) {
		 	HashMap<String, String> paramsMap = new HashMap<String, String>();
		    Gson gson = new Gson();
		    VerdictCodeParameter vcode = new VerdictCodeParameter();
		    vcode.setCode(code);
		    vcode.setPhone(phone);
		    vcode.setEndtime(endtime);
		    String jsonString = gson.toJson(vcode);
		   
		    try {
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    paramsMap.put("act", "validatecode");
		    paramsMap.put("data", encryjsonString);
		    paramsMap.put("client", "android");
		    
		    new CommonRequest<VerdictResult>().requestPost(context,
					RequestConstants.basicUrl, paramsMap, VerdictResult.class,
					callback);
	}

}
