// Stand-in for the WeChat Open SDK's IWXAPIEventHandler (com.tencent.mm.opensdk.openapi): the app's
// callback that receives WeChat's answer to a request.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
