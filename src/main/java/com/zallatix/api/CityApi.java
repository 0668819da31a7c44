/*
 * Issues the city and destination lookups against RequestConstants.basicUrl through CommonRequest.
 * getCity, getHotCity and getAlldestinationbyhasguide send only act and client, with no data
 * field. getScient and getCitybysection serialise a parameter object with Gson, DES3-encode it,
 * and add it as data. All encoded payloads go through the instance's one encryjsonString field.
 */
package com.zallatix.api;

import android.content.Context;

import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.CityResult;
import com.zallatix.model.GetGuideCity;
import com.zallatix.model.HotCity;
import com.zallatix.model.ScientParamer;
import com.zallatix.model.ScientResult;
import com.zallatix.model.SelectSectionParamer;
import com.zallatix.util.DES3;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 请求城市数据
 */
public class CityApi {
	private Context context;
	private String encryjsonString;

	public CityApi(Context context) {
		this.context = context;
	}

	/**
	 * Sends no parameters besides act and client, and asks for the reply as CityResult.
	 */
	public void getCity(ResponseCallBack<CityResult> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("act", "getcity");
		paramsMap.put("client", "android");
		CommonRequest<CityResult> cityRequest = new CommonRequest<CityResult>();
		cityRequest.requestPost(context, RequestConstants.basicUrl, paramsMap,
				CityResult.class, callBack);

	}

	/**
	 * Has the same shape as getCity but uses act gethotcity. Its reply type, HotCity, is also used
	 * by getCitybysection.
	 */
	public void getHotCity(ResponseCallBack<HotCity> callBack) {

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("act", "gethotcity");
		paramsMap.put("client", "android");
		CommonRequest<HotCity> cityRequest = new CommonRequest<HotCity>();
		cityRequest.requestPost(context, RequestConstants.basicUrl, paramsMap,
				HotCity.class, callBack);

	}

	/**
	 * Builds a ScientParamer from the two ints instead of taking one, and sends it under act
	 * getscenic. Here address is an int, unlike the String address used by
	 * GuideListApi.getGuideSquare.
	 */
	public void getScient(int address, int endtime, ResponseCallBack<ScientResult> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		ScientParamer scientParamer = new ScientParamer();
		scientParamer.setAddress(address);
		scientParamer.setEndtime(endtime);
		String jsonString =gson.toJson(scientParamer);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("act", "getscenic");
		paramsMap.put("data", encryjsonString);
		paramsMap.put("client", "android");
		CommonRequest<ScientResult> scientRequest = new CommonRequest<ScientResult>();
		scientRequest.requestPost(context, RequestConstants.basicUrl,
				paramsMap, ScientResult.class,callBack);

	}

	/**
	 * Putting data before act makes no difference, because HashMap keeps no insertion order. The
	 * reply type matches getHotCity.
	 */
	public void getCitybysection(SelectSectionParamer sp, ResponseCallBack<HotCity> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String jsonString = gson.toJson(sp);
		try {
			encryjsonString = DES3.encode(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsMap.put("data", encryjsonString);
		paramsMap.put("act", "getcitybysection");
		paramsMap.put("client", "android");
		CommonRequest<HotCity> chooseSection = new CommonRequest<HotCity>();
		chooseSection.requestPost(context, RequestConstants.basicUrl,
				paramsMap, HotCity.class, callBack);
	}

	/**
	 * Takes no filter: it asks for destinations under act getalldestinationbyhasguide and expects
	 * a GetGuideCity.
	 */
	public void getAlldestinationbyhasguide(
			ResponseCallBack<GetGuideCity> callBack) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("act", "getalldestinationbyhasguide");
		paramsMap.put("client", "android");
		CommonRequest<GetGuideCity> guideselect = new CommonRequest<GetGuideCity>();
		guideselect.requestPost(context, RequestConstants.basicUrl, paramsMap,
				GetGuideCity.class, callBack);

	}

}
