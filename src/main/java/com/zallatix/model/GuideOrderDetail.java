/*
 * The inner GuideOrderDetailMessage holds an order's parties, fees, refund data and state, all as
 * Strings, plus one linked Demand object. Its accessors neither validate nor derive anything.
 * Because it is a non-static inner class, an instance can only be created through an enclosing
 * GuideOrderDetail. Nothing in the code ties the fields together, so whoever fills the object must
 * keep state, fee and refund values consistent.
 */
package com.zallatix.model;

/**
 * Response wrapper for one order: errcode and msg describe the outcome and result carries the
 * order.
 */
public class GuideOrderDetail {
	
	private String errcode;
	private String msg;
	private GuideOrderDetailMessage result;
	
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
	public GuideOrderDetailMessage getResult() {
		return result;
	}
	public void setResult(GuideOrderDetailMessage result) {
		this.result = result;
	}
	
	/**
	 * Created only through an enclosing object, as detail.new GuideOrderDetailMessage(). It keeps
	 * a hidden reference to that creating object even after it is handed to setResult on a
	 * different GuideOrderDetail.
	 */
	public class GuideOrderDetailMessage{
		private String id;
		/**
		 * userid, phone and nickname sit beside guideid, guidenickname and guidephone. Each of
		 * these is set on its own, and none is looked up from another.
		 */
		private String userid;
		private String phone;
		private String nickname;
		private String guideid;
		private String guidenickname;
		private String guidephone;
		private String cdate;
		private String demandid;
		/**
		 * state is text, so compare it with equals. The class does not restrict which values it
		 * may hold or the order in which they change.
		 */
		private String state;
		private String orderstr;
		private String comment;
		private String degree;
		/**
		 * countfee is set on its own and is not derived from basefee, hotelfee or ortherfee in
		 * this class. Adding those needs each String parsed first: new
		 * BigDecimal("100.00").add(new BigDecimal("20.50")) gives 120.50.
		 */
		private String countfee;
		private String basefee;
		private String hotelfee;
		private String ordersource;
		private String gamenum;
		/**
		 * backfee and checkrefund are plain fields, so setting backfee does not change state or
		 * checkrefund, and the reverse holds too.
		 */
		private String backfee;
		private String backreason;//退款原因
		private String checkrefund;
		private String ortherfee;
		private String game;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCdate() {
			return cdate;
		}
		public void setCdate(String cdate) {
			this.cdate = cdate;
		}
		public String getOrderstr() {
			return orderstr;
		}
		public void setOrderstr(String orderstr) {
			this.orderstr = orderstr;
		}

		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getGuideid() {
			return guideid;
		}
		public void setGuideid(String guideid) {
			this.guideid = guideid;
		}
		public String getGuidephone() {
			return guidephone;
		}
		public void setGuidephone(String guidephone) {
			this.guidephone = guidephone;
		}
		public String getGuidenickname() {
			return guidenickname;
		}
		public void setGuidenickname(String guidenickname) {
			this.guidenickname = guidenickname;
		}
		public String getDemandid() {
			return demandid;
		}
		public void setDemandid(String demandid) {
			this.demandid = demandid;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public String getCountfee() {
			return countfee;
		}
		public void setCountfee(String countfee) {
			this.countfee = countfee;
		}
		public String getBasefee() {
			return basefee;
		}
		public void setBasefee(String basefee) {
			this.basefee = basefee;
		}
		public String getHotelfee() {
			return hotelfee;
		}
		public void setHotelfee(String hotelfee) {
			this.hotelfee = hotelfee;
		}
		public String getOrtherfee() {
			return ortherfee;
		}
		public void setOrtherfee(String ortherfee) {
			this.ortherfee = ortherfee;
		}
		public String getGamenum() {
			return gamenum;
		}
		public void setGamenum(String gamenum) {
			this.gamenum = gamenum;
		}
		public String getDegree() {
			return degree;
		}
		public void setDegree(String degree) {
			this.degree = degree;
		}
		public String getOrdersource() {
			return ordersource;
		}
		public void setOrdersource(String ordersource) {
			this.ordersource = ordersource;
		}
		public String getBackfee() {
			return backfee;
		}
		public void setBackfee(String backfee) {
			this.backfee = backfee;
		}
		public String getBackreason() {
			return backreason;
		}
		public void setBackreason(String backreason) {
			this.backreason = backreason;
		}
		public String getCheckrefund() {
			return checkrefund;
		}
		public void setCheckrefund(String checkrefund) {
			this.checkrefund = checkrefund;
		}
		public String getGame() {
			return game;
		}
		public void setGame(String game) {
			this.game = game;
		}
		/**
		 * demand is the only field here that is not a String, and it reads null until setDemand is
		 * called. The object is held by reference, so changes made through either holder are
		 * shared. demandid is separate, and setting one neither fills nor checks the other.
		 */
		public Demand getDemand() {
			return demand;
		}
		public void setDemand(Demand demand) {
			this.demand = demand;
		}

		private Demand demand;
	}
}
