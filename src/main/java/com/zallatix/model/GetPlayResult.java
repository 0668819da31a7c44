/*
 * Pairs an errcode and msg with one PlayGameDetail result, and PlayGameDetail in turn holds a
 * game's text fields plus an array of GameInfoDetail entries. Every value is a String except the
 * nested objects, so errcode is compared as text, not as a number. The accessors only store and
 * return references, with no checks.
 */
package com.zallatix.model;

public class GetPlayResult {
	
	private String errcode;
	private String msg;
	private PlayGameDetail result;
	
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public PlayGameDetail getResult() {
		return result;
	}
	public void setResult(PlayGameDetail result) {
		this.result = result;
	}
	/**
	 * PlayGameDetail is a non-static inner class, so each instance is tied to the enclosing
	 * GetPlayResult it was created from. Code outside must create it as outer.new
	 * PlayGameDetail(), and that enclosing reference stays fixed even if the instance is later
	 * passed to setResult on another object.
	 */
	public class PlayGameDetail{
		private String title;
		private String id;
		private String gamenum;
		private String address;
		private String top;
		private String cdate;
		private String type;
		private String daycount;
		private String peoplecount;
		private String babynum;
		private String img;
		private String basefee;
		/**
		 * basefee and ortherfee are separate text fields and no total is computed here. A sum
		 * needs both parsed first: new BigDecimal("300").add(new BigDecimal("50")) gives 350.
		 */
		private String ortherfeeinfo;
		private String ortherfee;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getGamenum() {
			return gamenum;
		}
		public void setGamenum(String gamenum) {
			this.gamenum = gamenum;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getTop() {
			return top;
		}
		public void setTop(String top) {
			this.top = top;
		}
		public String getCdate() {
			return cdate;
		}
		public void setCdate(String cdate) {
			this.cdate = cdate;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getDaycount() {
			return daycount;
		}
		public void setDaycount(String daycount) {
			this.daycount = daycount;
		}
		public String getPeoplecount() {
			return peoplecount;
		}
		public void setPeoplecount(String peoplecount) {
			this.peoplecount = peoplecount;
		}
		public String getBabynum() {
			return babynum;
		}
		public void setBabynum(String babynum) {
			this.babynum = babynum;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public String getBasefee() {
			return basefee;
		}
		public void setBasefee(String basefee) {
			this.basefee = basefee;
		}
		public String getOrtherfeeinfo() {
			return ortherfeeinfo;
		}
		public void setOrtherfeeinfo(String ortherfeeinfo) {
			this.ortherfeeinfo = ortherfeeinfo;
		}
		public String getOrtherfee() {
			return ortherfee;
		}
		public void setOrtherfee(String ortherfee) {
			this.ortherfee = ortherfee;
		}
		/**
		 * Returns the stored array itself, or null if it was never set. Changes to its elements
		 * show through every holder of the same reference.
		 */
		public GameInfoDetail[] getGameinfo() {
			return gameinfo;
		}
		public void setGameinfo(GameInfoDetail[] gameinfo) {
			this.gameinfo = gameinfo;
		}
		private GameInfoDetail[] gameinfo;
	}
}
