// Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). There is no
// WeChat here: the stand-in is a billing service that never takes money, so every pay request is
// answered unpaid (errCode -1). The answer goes, on the main looper, to the context that created
// the api when it is an IWXAPIEventHandler (real WeChat answers through the app's entry activity).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn(context);
	}

	/** The WeChat side of the stand-in. */
	static class StandIn implements IWXAPI {
		private final Context context;

		StandIn(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			final BaseResp resp = new BaseResp();
			resp.errCode = answer(req);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (context instanceof IWXAPIEventHandler) {
						((IWXAPIEventHandler) context).onResp(resp);
					}
				}
			});
			return true;
		}

		/** WeChat's verdict on a pay request: never paid. */
		int answer(PayReq req) {
			return -1;
		}
	}
}
