/*
 * Sends the requests that create, fetch and update a game record. Each method turns its parameter
 * object into JSON with Gson, runs it through DES3.encode and posts it as "data" to
 * RequestConstants.basicUrl with an "act" name and "client" = "android". A new CommonRequest
 * carries the call and hands the reply, typed as the given class, to the caller's callback. The
 * three methods share only the context and the encryjsonString field.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.GameDetailParamer;
import com.zallatix.model.GetPlayResult;
import com.zallatix.model.MakePlayParamer;
import com.zallatix.model.UpdatePlayParamer;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class PlayApi {
	private Context context;
	/**
	 * Last encoded payload. If DES3.encode throws, it keeps the earlier value (null on a new
	 * instance), and that value is sent.
	 */
	private String encryjsonString;
	public PlayApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Serializes the caller's MakePlayParamer unchanged and posts it as act "addgame", expecting a
	 * VerdictResult.
	 */
	public void MakePlay(MakePlayParamer mp,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(mp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "addgame");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}
	
	/**
	 * Sets gamenum, a String, and endtime, an int, on a GameDetailParamer before serializing. The
	 * act is "getgame" and the reply is typed as GetPlayResult.
	 */
	public void getPlay(String gamenum,int endtime,ResponseCallBack<GetPlayResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		GameDetailParamer gp = new GameDetailParamer();
		gp.setGamenum(gamenum);
		gp.setEndtime(endtime);
		String jsonString = gson.toJson(gp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getgame");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<GetPlayResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, GetPlayResult.class, callback);
	}
	
	/**
	 * Same steps as MakePlay, but with an UpdatePlayParamer and act "updategame".
	 */
	public void UpdatePlay(UpdatePlayParamer up,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(up);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "updategame");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}

}
