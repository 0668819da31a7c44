/*
 * Posts the order-list requests. Each method builds or takes a parameter object, turns it into
 * JSON with Gson, passes the JSON through DES3.encode and sends it as "data" to
 * RequestConstants.basicUrl through a fresh CommonRequest. An "act" name and "client" = "android"
 * are sent with it. getMyReceiverOrderList and getOrderList take the same OrderParamer and expect
 * the same OrderListResult; only their act values, "getorderlistbyguide" and "getorderlist", tell
 * the requests apart.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.MyAllOrder;
import com.zallatix.model.MyAllOrderParamer;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.OrderParamer;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

public class MyAllOrderApi {
	private Context context;
	/**
	 * Overwritten by each method; when DES3.encode throws, the previous call's value, or null at
	 * first, is sent instead.
	 */
	private String encryjsonString;
	public MyAllOrderApi(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Copies userid and endtime into a MyAllOrderParamer and posts act "someorderlist", typing the
	 * reply as MyAllOrder.
	 */
	public void getMyAllOrder(String userid,int endtime,ResponseCallBack<MyAllOrder> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		MyAllOrderParamer mParamer = new MyAllOrderParamer();
		mParamer.setUserid(userid);
		mParamer.setEndtime(endtime);
		String jsonString = gson.toJson(mParamer);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "someorderlist");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<MyAllOrder>().requestPost(context, RequestConstants.basicUrl, paramsMap, MyAllOrder.class, callback);
	}
	
	/**
	 * The caller must fill the OrderParamer; it is serialized unchanged.
	 */
	public void getMyReceiverOrderList(OrderParamer op,ResponseCallBack<OrderListResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(op);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getorderlistbyguide");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<OrderListResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, OrderListResult.class, callback);
	}
	
	public void getOrderList(OrderParamer op,ResponseCallBack<OrderListResult> callback)
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(op);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getorderlist");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		new CommonRequest<OrderListResult>().requestPost(context, RequestConstants.basicUrl, paramsMap, OrderListResult.class, callback);
	}
}
