/*
 * Models a reply with an error code, a message and an UnReadCount result that holds two unread
 * counts, one for order messages and one for system messages.
 */
package com.zallatix.model;

public class UnReadResult {
	private String errcode;
	private String msg;
    private UnReadCount result;

    
    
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
	public UnReadCount getResult() {
		return result;
	}
	public void setResult(UnReadCount result) {
		this.result = result;
	}



	/**
	 * The counts arrive as strings, so parse them, for example with Integer.parseInt, before
	 * adding ordermsg and systemmsg for a total.
	 */
	public class UnReadCount {
		private String ordermsg;
		private String systemmsg;

		public String getOrdermsg() {
			return ordermsg;
		}

		public void setOrdermsg(String ordermsg) {
			this.ordermsg = ordermsg;
		}

		public String getSystemmsg() {
			return systemmsg;
		}

		public void setSystemmsg(String systemmsg) {
			this.systemmsg = systemmsg;
		}
	}
}
