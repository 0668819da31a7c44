/*
 * Carries a guide's service settings in typed fields. endtime, carseat, experience, guidelv and
 * the seven server_ fields are int, the rest are Strings, and seraddress is a single String rather
 * than the array used by GetGuideMessage. An unset int reads as 0, the same as an explicit 0, and
 * an unset String reads as null. No setter checks its value.
 */
package com.zallatix.model;

public class GuideMessage {
	private String album;
	private String feeinfo;
	private String address;
	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getFeeinfo() {
		return feeinfo;
	}

	public void setFeeinfo(String feeinfo) {
		this.feeinfo = feeinfo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * endtime is an int, so it defaults to 0 and cannot hold anything above Integer.MAX_VALUE
	 * (2147483647). A larger long narrowed into it with a cast wraps around instead of raising an
	 * error.
	 */
	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public String getServicefee() {
		return servicefee;
	}

	public void setServicefee(String servicefee) {
		this.servicefee = servicefee;
	}

	public String getSerlanguage() {
		return serlanguage;
	}

	public void setSerlanguage(String serlanguage) {
		this.serlanguage = serlanguage;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public int getCarseat() {
		return carseat;
	}

	public void setCarseat(int carseat) {
		this.carseat = carseat;
	}

	public String getSertime() {
		return sertime;
	}

	public void setSertime(String sertime) {
		this.sertime = sertime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	/**
	 * seraddress is a single String here, unlike the String[] in the two GetGuideMessage-style
	 * classes. Several addresses must therefore be joined into one string before calling
	 * setSeraddress, and this class does not fix how they are joined.
	 */
	public String getSeraddress() {
		return seraddress;
	}

	public void setSeraddress(String seraddress) {
		this.seraddress = seraddress;
	}

	private String userid;
	private int endtime;
	private String servicefee;
	private String serlanguage;
	private String car;
	private int carseat;
	private String sertime;
	private String introduce;
	private int experience;
	private String seraddress;
	/** 向导等级 1-3；0 表示不修改 */
	private int guidelv;

	/**
	 * Stores any int without checking the range noted on the field, so a value such as 5 or -1 is
	 * kept as given.
	 */
	public void setGuidelv(int guidelv) {
		this.guidelv = guidelv;
	}

	public int getServer_peiyou() {
		return server_peiyou;
	}

	public void setServer_peiyou(int server_peiyou) {
		this.server_peiyou = server_peiyou;
	}

	public int getServer_daijia() {
		return server_daijia;
	}

	public void setServer_daijia(int server_daijia) {
		this.server_daijia = server_daijia;
	}

	public int getServer_paizhao() {
		return server_paizhao;
	}

	public void setServer_paizhao(int server_paizhao) {
		this.server_paizhao = server_paizhao;
	}

	public int getServer_daogou() {
		return server_daogou;
	}

	public void setServer_daogou(int server_daogou) {
		this.server_daogou = server_daogou;
	}

	public int getServer_jiangjie() {
		return server_jiangjie;
	}

	public void setServer_jiangjie(int server_jiangjie) {
		this.server_jiangjie = server_jiangjie;
	}

	public int getServer_jiesongji() {
		return server_jiesongji;
	}

	public void setServer_jiesongji(int server_jiesongji) {
		this.server_jiesongji = server_jiesongji;
	}

	public int getServer_jiesongche() {
		return server_jiesongche;
	}

	public void setServer_jiesongche(int server_jiesongche) {
		this.server_jiesongche = server_jiesongche;
	}

	/**
	 * Unlike the String server_ fields in the other guide classes, these are int and start at 0.
	 * Filling them from GetGuideMessage needs Integer.parseInt, which throws NumberFormatException
	 * on null or non-numeric text.
	 */
	private int server_peiyou;
	private int server_daijia;
	private int server_paizhao;
	private int server_daogou;
	private int server_jiangjie;
	private int server_jiesongji;
	private int server_jiesongche;
}
