// Stand-in for the WeChat Open SDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's handle on
// WeChat, used to register the app and send a pay request.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
