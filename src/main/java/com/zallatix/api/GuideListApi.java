/*
 * Groups the guide list, follow, banner and home-screen requests. Each method serialises a
 * parameter object with Gson, DES3-encodes it into the instance field encryjsonString, and posts
 * act, data and client to RequestConstants.basicUrl through a new CommonRequest typed to the
 * expected reply. The acts getguidelist, getreceivelist and getguidelists all reply as
 * GuideSquareResult. isfollow and setfollow both reply as AttentionGuideResult.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.AttentionGuideParame;
import com.zallatix.model.AttentionGuideResult;
import com.zallatix.model.BannerParamer;
import com.zallatix.model.GetBannerResult;
import com.zallatix.model.GuideSquareParamer;
import com.zallatix.model.GuideSquareResult;
import com.zallatix.model.HomeParamer;
import com.zallatix.model.HomeResult;
import com.zallatix.model.Isfollow;
import com.zallatix.model.MyAttentionGuide;
import com.zallatix.model.MyAttentionParameter;
import com.zallatix.model.ReceiverGuideParamer;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 协议数据请求接口，包含对导游部分功能的请求
 */
public class GuideListApi {
	private Context context;
	/**
	 * Every method overwrites this field before use. If DES3.encode throws, the value from the
	 * previous call stays and is sent as data.
	 */
	private String encryjsonString;

	public GuideListApi(Context context) {
		this.context = context;
	}

	/**
	 * Sends the caller's GuideSquareParamer unchanged under act getguidelist. getGuideLists sends
	 * the same type under getguidelists.
	 */
	public void getGuideList(GuideSquareParamer gp, ResponseCallBack<GuideSquareResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(gp);

		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getguidelist");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GuideSquareResult> request =new CommonRequest<GuideSquareResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				 GuideSquareResult.class, callback);
	}


	/**
	 * Builds an Isfollow from the user, guide and endtime, and posts it under act isfollow. The
	 * argument order differs from setFollowGuide, where endtime comes after type.
	 */
	public void isFollowGuide(String userid, int endtime, String guideid, ResponseCallBack<AttentionGuideResult> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		Isfollow follow = new Isfollow();
		follow.setUserid(userid);
		follow.setGuideid(guideid);
		follow.setEndtime(endtime);
		String jsonString = gson.toJson(follow);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "isfollow");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<AttentionGuideResult> request = new CommonRequest<AttentionGuideResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				AttentionGuideResult.class, callBack);

	}

	/**
	 * type is copied as a string into AttentionGuideParame and is not checked here.
	 */
	public void setFollowGuide(String userid,String guideid,String type, int endtime, ResponseCallBack<AttentionGuideResult> callBack){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		AttentionGuideParame attention = new AttentionGuideParame();
		attention.setUserid(userid);
		attention.setGuideid(guideid);
		attention.setEndtime(endtime);
		attention.setType(type);
		String jsonString = gson.toJson(attention);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "setfollow");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<AttentionGuideResult> request = new CommonRequest<AttentionGuideResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				AttentionGuideResult.class, callBack);



	}

	/**
	 * The act sent is home, not a square act. It carries a HomeParamer built from address and
	 * endtime, and the reply is a HomeResult.
	 */
	public void getGuideSquare(String address, int endtime, ResponseCallBack<HomeResult> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		HomeParamer hParamer = new HomeParamer();
		hParamer.setAddress(address);
		hParamer.setEndtime(endtime);
		String jsonString = gson.toJson(hParamer);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "home");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<HomeResult> request =
				new CommonRequest<HomeResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				HomeResult.class, callBack);

	}

	/**
	 * Posts the caller's MyAttentionParameter under act getfollowlist. The reply type,
	 * MyAttentionGuide, is separate from the AttentionGuideResult used by the follow calls.
	 */
	public void getMyAttentionGuideList(MyAttentionParameter attentionParameter, ResponseCallBack<MyAttentionGuide> callBack){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(attentionParameter);

		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getfollowlist");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<MyAttentionGuide> request = new CommonRequest<MyAttentionGuide>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				MyAttentionGuide.class, callBack);


	}

	/**
	 * Posts the BannerParamer under act getbanner and expects a GetBannerResult.
	 */
	public void getBanner(BannerParamer bp, ResponseCallBack<GetBannerResult> callBack){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(bp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getbanner");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GetBannerResult> request =new CommonRequest<GetBannerResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				GetBannerResult.class, callBack);

	}

	/**
	 * Uses its own parameter type, ReceiverGuideParamer, under act getreceivelist, but shares the
	 * GuideSquareResult reply type with the two guide list calls.
	 */
	public void getReceiveGuideList(ReceiverGuideParamer rgp, ResponseCallBack<GuideSquareResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(rgp);

		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getreceivelist");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GuideSquareResult> request =new CommonRequest<GuideSquareResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				GuideSquareResult.class, callback);
	}

	/**
	 * Has the same body as getGuideList except for the act value getguidelists.
	 */
	public void getGuideLists(GuideSquareParamer gp, ResponseCallBack<GuideSquareResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(gp);

		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getguidelists");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GuideSquareResult> request =new CommonRequest<GuideSquareResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				GuideSquareResult.class, callback);
	}

}
