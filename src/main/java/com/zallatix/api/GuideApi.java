/*
 * Wraps the guide profile requests. Every method takes the same steps: build or take a parameter
 * object, turn it into JSON with Gson, DES3-encode it into the shared encryjsonString field, put
 * act, data and client into a map, and post it to RequestConstants.basicUrl with a result class
 * and callback. Two pairs send the same act: setGuideMessage and SaveGuideMessage both use
 * updateguideinfo, and getGuideMessage and getOtherGuideMessage both use getguideinfo, differing
 * only in the result type they pass.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.ConfirmGuideParamer;
import com.zallatix.model.GuideMessage;
import com.zallatix.model.GuideParamer;
import com.zallatix.model.GuideResult;
import com.zallatix.model.OtherGuideResult;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 导游相关的接口，包含导游信息的保存、获取以及确认导游，所有方法利用POST网络请求，DES3加密
 */
public class GuideApi {
	private Context context;
	private String encryjsonString;

	public GuideApi(Context context) {
		this.context = context;
	}

	/**
	 * Copies each argument into a new GuideMessage field by field, passing endtime and the int
	 * server_ flags through unchanged. This gives the same request as building the GuideMessage
	 * yourself and calling SaveGuideMessage.
	 */
	public void setGuideMessage(String userid, int endtime,
			String servicefee, String serlanguage, String car, int carseat,
			String sertime, String introduce, String seraddress,
			int server_peiyou, int server_daijia, int server_paizhao,
			int server_daogou, int server_jiangjie, int server_jiesongji,
			int server_jiesongche, String address,
			ResponseCallBack<ReturnResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		GuideMessage gm = new GuideMessage();
		gm.setUserid(userid);
		gm.setEndtime(endtime);
		gm.setServicefee(servicefee);
		gm.setSerlanguage(serlanguage);
		gm.setCar(car);
		gm.setCarseat(carseat);
		gm.setSertime(sertime);
		gm.setIntroduce(introduce);
		gm.setSeraddress(seraddress);
		gm.setServer_peiyou(server_peiyou);
		gm.setServer_daijia(server_daijia);
		gm.setServer_paizhao(server_paizhao);
		gm.setServer_daogou(server_daogou);
		gm.setServer_jiangjie(server_jiangjie);
		gm.setServer_jiesongji(server_jiesongji);
		gm.setServer_jiesongche(server_jiesongche);
		gm.setAddress(address);

		String jsonString = gson.toJson(gm);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "updateguideinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<ReturnResult> setGuideMerssage = new CommonRequest<ReturnResult>();
		setGuideMerssage.requestPost(context, RequestConstants.basicUrl,
				paramsMap, ReturnResult.class, callback);

	}

	/**
	 * Takes a prebuilt GuideMessage and sends it unchanged under the same act as setGuideMessage.
	 */
	public void SaveGuideMessage(GuideMessage gm,
			ResponseCallBack<ReturnResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(gm);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "updateguideinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<ReturnResult> setGuideMerssage = new CommonRequest<ReturnResult>();
		setGuideMerssage.requestPost(context, RequestConstants.basicUrl,
				paramsMap, ReturnResult.class, callback);

	}

	/**
	 * Builds a GuideParamer from guideid, self and endtime, and asks for the reply as a
	 * GuideResult.
	 */
	public void getGuideMessage(String guideid, int self, int endtime,
			ResponseCallBack<GuideResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		GuideParamer gp = new GuideParamer();
		gp.setGuideid(guideid);
		gp.setSelf(self);
		gp.setEndtime(endtime);
		String jsonString = gson.toJson(gp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		paramsMap.put("act", "getguideinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<GuideResult> getGuideMerssage = new CommonRequest<GuideResult>();
		getGuideMerssage.requestPost(context, RequestConstants.basicUrl,
				paramsMap, GuideResult.class, callback);

	}

	/**
	 * Sends the same payload and act as getGuideMessage; only the result class, OtherGuideResult,
	 * differs. The caller therefore picks the reply type by which of the two methods it calls.
	 */
	public void getOtherGuideMessage(String guideid, int self, int endtime,
			ResponseCallBack<OtherGuideResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		GuideParamer gp = new GuideParamer();
		gp.setGuideid(guideid);
		gp.setSelf(self);
		gp.setEndtime(endtime);
		String jsonString = gson.toJson(gp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		paramsMap.put("act", "getguideinfo");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<OtherGuideResult> getGuideMerssage = new CommonRequest<OtherGuideResult>();
		getGuideMerssage.requestPost(context, RequestConstants.basicUrl,
				paramsMap, OtherGuideResult.class, callback);

	}

	/**
	 * Posts the ConfirmGuideParamer under act confirmguide and expects a VerdictResult, the same
	 * reply type that AddInsureApi.AddInsure uses.
	 */
	public void ConfirmGuide(ConfirmGuideParamer cp,
			ResponseCallBack<VerdictResult> callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		Gson gson = new Gson();
		String jsonString = gson.toJson(cp);

		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "confirmguide");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<VerdictResult> request = new CommonRequest<VerdictResult>();
		request.requestPost(context, RequestConstants.basicUrl, paramsMap,
				VerdictResult.class, callback);

	}

}
