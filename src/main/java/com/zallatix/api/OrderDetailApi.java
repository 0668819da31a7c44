/*
 * Posts order-detail and order-cancel requests. Each serializes its parameters with Gson, passes
 * the JSON through DES3.encode and sends it as "data" to RequestConstants.basicUrl through a new
 * CommonRequest, with an "act" name and client "android". The constructor's context and the
 * encryjsonString field are the only state the two methods share.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.OrderDetailParamer;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class OrderDetailApi {
	private Context context;
	/**
	 * Rewritten on every call; a failed encode leaves the prior value, or null, to be sent.
	 */
	private String encryjsonString;
	public OrderDetailApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * orderid and endtime are ints set on an OrderDetailParamer, so both reach the JSON as numbers
	 * under act "getorderdetail".
	 */
	public void  getOrderDetail(int orderid,int endtime,ResponseCallBack<OrderDetailResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		OrderDetailParamer op = new OrderDetailParamer();
		op.setOrderid(orderid);
		op.setEndtime(endtime);
		String jsonString = gson.toJson(op);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getorderdetail");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<OrderDetailResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, OrderDetailResult.class, callback);
	}
	
	/**
	 * Sends the caller-built CancelOrderParamer as it is; whatever fields it holds are what goes
	 * out under act "cancelorder".
	 */
	public void CancelOrder(CancelOrderParamer cp,ResponseCallBack<VerdictResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(cp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "cancelorder");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<VerdictResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, VerdictResult.class, callback);
	}
}
