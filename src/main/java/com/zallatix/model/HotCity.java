package com.zallatix.model;

import java.util.ArrayList;

/**
 * 热门城市（act gethotcity）与按地区的城市（act getcitybysection）
 */
public class HotCity {
	private ArrayList<CityMessage> result;
	private String errcode;

	public ArrayList<CityMessage> getResult() {
		return result;
	}

	public String getErrcode() {
		return errcode;
	}

	/**
	 * 与 CityResult.City 同样的字段：address 为城市 id，addressname 为城市名
	 */
	public class CityMessage extends CityResult.City {

		public CityMessage() {
			new CityResult().super();
		}
	}
}
