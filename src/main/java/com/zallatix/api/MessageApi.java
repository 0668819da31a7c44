/*
 * Builds and posts the message requests to RequestConstants.basicUrl. Each method fills or takes a
 * parameter object, turns it into JSON with Gson, runs that JSON through DES3.encode and puts the
 * result under "data". Beside it go an "act" name and "client" set to "android", and the map, the
 * expected result class and the caller's callback are handed to a new CommonRequest. The only
 * state kept between calls is the constructor's context and the encryjsonString field, which each
 * method except getGuidecount overwrites before reading. No call order is required.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.OrderMessageParamer;
import com.zallatix.model.OrderMessageResult;
import com.zallatix.model.SystemMessageResult;
import com.zallatix.model.UnReadResult;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.UploadResult;
import com.zallatix.model.UserParamer;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class MessageApi {
	private Context context;
	/**
	 * Holds the output of the most recent DES3.encode call. If encode throws, the exception is
	 * only printed, and the value left by an earlier call (null on a new instance) is what goes
	 * into "data".
	 */
	private String encryjsonString;
	public MessageApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Wraps userid and endtime in a UserParamer and sends them with act "getrctoken". The reply is
	 * typed as UploadResult.
	 */
	public void getRctoken(String userid,int endtime,ResponseCallBack<UploadResult> callback)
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
		paramsMap.put("act", "getrctoken");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<UploadResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, UploadResult.class, callback);
	}
	
	/**
	 * Builds the same UserParamer as getRctoken. Only the act, "getunreadcount", and the result
	 * type UnReadResult differ.
	 */
	public void getUnReadCount(String userid,int endtime,ResponseCallBack<UnReadResult> callback)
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
		paramsMap.put("act", "getunreadcount");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<UnReadResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, UnReadResult.class, callback);
	
	}
	/**
	 * Serializes the caller's OrderMessageParamer as given, so its fields decide the JSON sent
	 * under act "getordermsg".
	 */
	public void getOrderList(OrderMessageParamer op,ResponseCallBack<OrderMessageResult> callBack)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(op);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getordermsg");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<OrderMessageResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, OrderMessageResult.class, callBack);
	
	}
	
	/**
	 * Takes the same two arguments as getUnReadCount but wraps them in an UploadParamer, so the
	 * JSON shape follows that class rather than UserParamer.
	 */
	public void getSystemMessage(String userid,int endtime,ResponseCallBack<SystemMessageResult> callBack)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		UploadParamer up = new UploadParamer();
		up.setUserid(userid);
		up.setEndtime(endtime);
		String jsonString = gson.toJson(up);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getsystemmsg");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<SystemMessageResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, SystemMessageResult.class, callBack);
	}
	
	/**
	 * Posts only act and client, with no data entry, so nothing is serialized or encoded and
	 * encryjsonString is left untouched.
	 */
	public void getGuidecount(ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("act", "getguidecount");
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}
}
