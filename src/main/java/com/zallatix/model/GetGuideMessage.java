/*
 * Holds one guide's profile as plain get/set properties, with every value kept as a String except
 * seraddress, which is a String array. No accessor checks, trims or converts anything, so values
 * such as age, servicefee or fans go in and come out as text, and any parsing is left to the
 * caller. The accessors share no state and need no call order, and a field that was never set
 * reads as null. Some fields, such as fans and age, are declared after the methods that use them,
 * which Java allows.
 */
package com.zallatix.model;

public class GetGuideMessage {
	private String address;
	private String name;
	private String nickname;
	private String approve;
	private String pic;
	private String email;
	private String phone;
	private String idcard;
	private String addressname;
	private String sex;
	private String guidecard;
	/**
	 * guidelv is text here, while GuideMessage declares guidelv as an int. Moving a value between
	 * the two needs Integer.parseInt in one direction and String.valueOf in the other, and
	 * parseInt throws NumberFormatException on null or non-numeric text.
	 */
	private String guidelv;
	private String settlement;
	private String alipay;
	private String bankcard;
	private String servicefee;
	private String serlanguage;
	private String sertime;
	private String introduce;
	private String car;
	private String carseat;
	private String refuse;
	private String experience;
	/**
	 * The identifier is text, so two ids must be compared with equals, because == compares
	 * references and can be false for equal digits. GetOtherGuideMessage has no id field and holds
	 * its identifier in guideid instead.
	 */
	private String id;
	private String guidecardpic;
	private String holdcardpic;
	private String album;
	private String feeinfo;
	private String power;
	/**
	 * refuse_order and refuse are independent fields, so setting one leaves the other unchanged.
	 */
	private String refuse_order;

	/**
	 * seraddress is the only array field. The setter keeps the caller's array reference and the
	 * getter returns that same array, so changing an element on either side changes what this
	 * object holds. A null array and a zero-length array are both stored exactly as given.
	 */
	private String[] seraddress;

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String[] getSeraddress() {
		return seraddress;
	}

	public void setSeraddress(String[] seraddress) {
		this.seraddress = seraddress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * fans, good_comment and bad_comment are declared mid-class but behave like every other field.
	 * Because they stay text, any arithmetic needs parsing first: Integer.parseInt("12") gives 12,
	 * but a null or empty value throws instead.
	 */
	private String fans;
	private String good_comment;
	private String bad_comment;

	/**
	 * Reads the age field declared just below. Where a field is declared does not affect how
	 * instance methods access it.
	 */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	private String age;

	/**
	 * These seven server_ fields are each a String with their own get/set pair. GuideMessage
	 * declares the same names as int, so copying between the two classes needs a conversion for
	 * each of the seven fields.
	 */
	private String server_peiyou;
	private String server_daijia;
	private String server_paizhao;
	private String server_daogou;
	private String server_jiangjie;
	private String server_jiesongji;
	private String server_jiesongche;

	public String getServer_peiyou() {
		return server_peiyou;
	}

	public void setServer_peiyou(String server_peiyou) {
		this.server_peiyou = server_peiyou;
	}

	public String getServer_daijia() {
		return server_daijia;
	}

	public void setServer_daijia(String server_daijia) {
		this.server_daijia = server_daijia;
	}

	public String getServer_paizhao() {
		return server_paizhao;
	}

	public void setServer_paizhao(String server_paizhao) {
		this.server_paizhao = server_paizhao;
	}

	public String getServer_daogou() {
		return server_daogou;
	}

	public void setServer_daogou(String server_daogou) {
		this.server_daogou = server_daogou;
	}

	public String getServer_jiangjie() {
		return server_jiangjie;
	}

	public void setServer_jiangjie(String server_jiangjie) {
		this.server_jiangjie = server_jiangjie;
	}

	public String getServer_jiesongji() {
		return server_jiesongji;
	}

	public void setServer_jiesongji(String server_jiesongji) {
		this.server_jiesongji = server_jiesongji;
	}

	public String getServer_jiesongche() {
		return server_jiesongche;
	}

	public void setServer_jiesongche(String server_jiesongche) {
		this.server_jiesongche = server_jiesongche;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getApprove() {
		return approve;
	}

	public void setApprove(String approve) {
		this.approve = approve;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGuidecard() {
		return guidecard;
	}

	public void setGuidecard(String guidecard) {
		this.guidecard = guidecard;
	}

	public String getGuidelv() {
		return guidelv;
	}

	public void setGuidelv(String guidelv) {
		this.guidelv = guidelv;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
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

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getCarseat() {
		return carseat;
	}

	public void setCarseat(String carseat) {
		this.carseat = carseat;
	}

	public String getRefuse() {
		return refuse;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuidecardpic() {
		return guidecardpic;
	}

	public void setGuidecardpic(String guidecardpic) {
		this.guidecardpic = guidecardpic;
	}
	public String getHoldcardpic() {
		return holdcardpic;
	}

	public void setHoldcardpic(String holdcardpic) {
		this.holdcardpic = holdcardpic;
	}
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
	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getGood_comment() {
		return good_comment;
	}

	public void setGood_comment(String good_comment) {
		this.good_comment = good_comment;
	}

	public String getBad_comment() {
		return bad_comment;
	}

	public void setBad_comment(String bad_comment) {
		this.bad_comment = bad_comment;
	}

	public String getRefuse_order() {
		return refuse_order;
	}

	public void setRefuse_order(String refuse_order) {
		this.refuse_order = refuse_order;
	}
}
