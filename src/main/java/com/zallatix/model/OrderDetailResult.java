/*
 * Models the JSON reply for a single order's details: an error code and message plus a nested
 * OrderDetailMessage holding the order, its people, fees, game and demand. Each value sits in a
 * plain field behind a getter and setter pair, with no checks or conversion, so a library such as
 * Gson can fill it by field name. OrderDetailMessage is a non-static inner class of
 * OrderDetailResult, and GameParamer is one of OrderDetailMessage, so building either with new
 * needs an instance of the enclosing class.
 */
package com.zallatix.model;

import java.util.List;

/**
 * Top-level envelope: errcode and msg describe the outcome of the call, and result carries the
 * payload.
 */
public class OrderDetailResult {
	/**
	 * Held as a String, so callers compare it as text rather than as a number.
	 */
	private String errcode;
	private String msg;
    /**
     * Stays null when the reply carries no result, so check it before reading order fields.
     */
    private OrderDetailMessage result;
    
    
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
	public OrderDetailMessage getResult() {
		return result;
	}
	public void setResult(OrderDetailMessage result) {
		this.result = result;
	}

    
    /**
     * Non-static inner class: it holds a hidden reference to the enclosing OrderDetailResult, and
     * outside code creates it as outer.new OrderDetailMessage().
     */
    public class OrderDetailMessage{
    	/**
    	 * Identifiers of the order, its user, its guide and the demand it came from, all kept as
    	 * text.
    	 */
    	private String id;
    	private String userid;
    	private String guideid;
    	private String demandid;
    	
    	/**
    	 * Creation date as received, stored unparsed.
    	 */
    	private String cdate;
    	private String orderstr;
    	private String state;
    	private String comment;
    	private String nickname;
    	private String guidenickname;
    	private String phone;
    	private String guidephone;
    	/**
    	 * degree and gamenum look numeric but are kept as strings, so parse them before comparing
    	 * or doing arithmetic.
    	 */
    	private String degree;
    	private String gamenum;
    	/**
    	 * Fee fields are strings, so a sum such as basefee plus hotelfee plus ortherfee needs
    	 * parsing first; adding them as Strings concatenates, for example "100" + "50" gives
    	 * "10050".
    	 */
    	private String countfee;
    	private String basefee;
    	private String hotelfee;
    	private String ortherfee;
    	/**
    	 * Nested objects are held by reference, so getGame and getDemand return the same instances
    	 * and changes made through them show up here.
    	 */
    	private GameResult	game;
    	private Demand demand;
    	private String ordersource;
    	private String insurancefee;
    	/**
    	 * Refund-related values are stored as given, with no validation.
    	 */
    	private String backfee;
    	private String backreason;
    	private String checkrefund ;
    	
    	
		public String getInsurancefee() {
			return insurancefee;
		}


		public void setInsurancefee(String insurancefee) {
			this.insurancefee = insurancefee;
		}


		public Demand getDemand() {
			return demand;
		}


		public void setDemand(Demand demand) {
			this.demand = demand;
		}


		public String getNickname() {
			return nickname;
		}


		public void setNickname(String nickname) {
			this.nickname = nickname;
		}


		public String getGuidenickname() {
			return guidenickname;
		}


		public void setGuidenickname(String guidenickname) {
			this.guidenickname = guidenickname;
		}


		public GameResult getGame() {
			return game;
		}


		public void setGame(GameResult game) {
			this.game = game;
		}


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


		/**
		 * Non-static inner class of OrderDetailMessage, so an instance needs an enclosing
		 * OrderDetailMessage, which itself needs an OrderDetailResult.
		 */
		public class GameParamer{
	    	
	    	private String id;
	    	private String gamenum;
	    	private String title;
	    	private String address;
	    	private String publish;
	    	private String top;
	    	private String delete;
	    	private String cdate;
	    	private String type;
	    	private String daycount;
	    	/**
	    	 * List of GameInfo entries; it stays null until set.
	    	 */
	    	private List<GameInfo> gameinfo;
	    	private String babynum;
	    	private String img;
	    	private String ortherfee;
	    	private String ortherfeeinfo;
	    	private String basefee;
	    	/**
	    	 * Like the fee fields, peoplecount and babynum are strings and must be parsed before
	    	 * use as numbers.
	    	 */
	    	private String peoplecount;
	    	
	    	

			public String getPeoplecount() {
				return peoplecount;
			}


			public void setPeoplecount(String peoplecount) {
				this.peoplecount = peoplecount;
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


			public String getTitle() {
				return title;
			}


			public void setTitle(String title) {
				this.title = title;
			}


			public String getAddress() {
				return address;
			}


			public void setAddress(String address) {
				this.address = address;
			}


			public String getPublish() {
				return publish;
			}


			public void setPublish(String publish) {
				this.publish = publish;
			}


			public String getTop() {
				return top;
			}


			public void setTop(String top) {
				this.top = top;
			}


			public String getDelete() {
				return delete;
			}


			public void setDelete(String delete) {
				this.delete = delete;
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


			/**
			 * Returns the stored list itself, so adding or removing items through the result
			 * changes this object.
			 */
			public List<GameInfo> getGameinfo() {
				return gameinfo;
			}


			public void setGameinfo(List<GameInfo> gameinfo) {
				this.gameinfo = gameinfo;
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
	    }

   }
}
