// Stand-in for the WeChat Open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): the answer WeChat
// gives to a request; errCode 0 means done (paid), anything else means not done.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	public int errCode;
}
