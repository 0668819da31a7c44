/*
 * Posts the demand and order-handling requests: putting a demand, checking one, accepting or
 * refusing one, and receiving an order. Each of the five methods produces a JSON payload with
 * Gson, passes it through DES3.encode and sends it as "data" to RequestConstants.basicUrl. An
 * "act" name and "client" = "android" go with it through a new CommonRequest, which also gets the
 * expected result class and the callback. AcceptDemand and RefuseDemand build their parameter
 * objects from separate arguments; the other three take a ready object from the caller. All five
 * write to the same encryjsonString field.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.AcceptOrderParamer;
import com.zallatix.model.CheckDemand;
import com.zallatix.model.DemandParamer;
import com.zallatix.model.GetDemandResult;
import com.zallatix.model.ReceiverOrderParamer;
import com.zallatix.model.RefundDemandParamer;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class PutDemandApi {
	private Context context;
	/**
	 * Shared by all five methods and overwritten on each call. A failed encode leaves the earlier
	 * value, or null, in the request.
	 */
	private String encryjsonString;
	public PutDemandApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Serializes the DemandParamer as given and posts act "putdemand". The reply is typed as
	 * GetDemandResult rather than VerdictResult.
	 */
	public void PutDemind(DemandParamer demindParamer,ResponseCallBack<GetDemandResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(demindParamer);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "putdemand");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<GetDemandResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, GetDemandResult.class, callback);
	}
	
	/**
	 * Reuses UploadParamer as the payload type for act "checkdemand"; the reply is typed as
	 * CheckDemand.
	 */
	public void checkdemand(UploadParamer uploadParamer,ResponseCallBack<CheckDemand> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(uploadParamer);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "checkdemand");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<CheckDemand>().requestPost(context, RequestConstants.basicUrl, paramsMap, CheckDemand.class, callback);
	}
	
	/**
	 * Builds an AcceptOrderParamer from guideid, orderid and endtime and posts act "acceptdemand".
	 */
	public void  AcceptDemand(String guideid,int orderid,int endtime,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		AcceptOrderParamer ap = new AcceptOrderParamer();
		ap.setGuideid(guideid);
		ap.setOrderid(orderid);
		ap.setEndtime(endtime);
		String jsonString = gson.toJson(ap);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "acceptdemand");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}
	
	/**
	 * Adds reason to the same three values AcceptDemand sends, using a RefundDemandParamer, and
	 * posts act "refusedemand". With the default Gson used here, a null reason is left out of the
	 * JSON rather than sent as null.
	 */
	public void RefuseDemand(String guideid,int orderid,int endtime,String reason,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		RefundDemandParamer rdp = new RefundDemandParamer();
		rdp.setGuideid(guideid);
		rdp.setOrderid(orderid);
		rdp.setEndtime(endtime);
		rdp.setReason(reason);
		String jsonString = gson.toJson(rdp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "refusedemand");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}
	 
	/**
	 * Sends the caller's ReceiverOrderParamer unchanged under act "receiveorder", typing the reply
	 * as VerdictResult.
	 */
	public void ReceiveOrder(ReceiverOrderParamer rp,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(rp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "receiveorder");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	
	}
}
