// Stand-in for the WeChat Open SDK's PayReq (com.tencent.mm.opensdk.modelpay): the prepay order the
// app hands to WeChat to pay.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
