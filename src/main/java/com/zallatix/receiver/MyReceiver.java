/*
 * Handles JPush broadcasts by action, mostly by logging them. On a custom message, and only when
 * ZallatixApplication.userid is set, it saves the context and calls PutDemandApi.checkdemand;
 * callBack then turns a non-null CheckDemand back into JSON for processCustomMessage. Opening a
 * notification starts ConversationListActivity with the push extras.
 */
package com.zallatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.zallatix.activity.ConversationListActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.api.PutDemandApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.CheckDemand;
import com.zallatix.model.UploadParamer;
import com.google.gson.Gson;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Created once per receiver instance and reads the context field, so onReceive has to set that
	 * field before calling checkdemand.
	 */
	ResponseCallBack<CheckDemand> callBack = new ResponseCallBack<CheckDemand>() {

		@Override
		public void onResponse(CheckDemand response) {
			if (response != null) {
				// Serializing the parsed response again yields the string the broadcast carries as
				// its message extra.
				Gson gson = new Gson();
				String jsonString = gson.toJson(response);
				processCustomMessage(context, jsonString);
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};
	/**
	 * Set in onReceive before the request and read later when the response arrives.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			if (ZallatixApplication.userid != null) {
				this.context = context;
				// Deadline in Unix seconds, 30 seconds ahead: if currentTimeMillis is
				// 1,700,000,000,123, dividing by 1000 gives 1,700,000,000 and endtime becomes
				// 1,700,000,030.
				int endtime = (int) (System.currentTimeMillis() / 1000);
				endtime += 30;
				UploadParamer uploadParamer = new UploadParamer();
				uploadParamer.setUserid(ZallatixApplication.userid);
				uploadParamer.setEndtime(endtime);
				PutDemandApi putDemandApi = new PutDemandApi(context);
				putDemandApi.checkdemand(uploadParamer, callBack);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity;
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing ConversationListActivity by clearing
			// activities above it.
			Intent i = new Intent(context, ConversationListActivity.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

	private void processCustomMessage(Context context, String reslult) {
		// Nothing is sent unless MainActivity is in the foreground, so in that case the result is
		// dropped.
		if (MainActivity.isForeground) {
			Intent msgIntent = new Intent("com.zallatix.activity.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", reslult);
			context.sendBroadcast(msgIntent);
		}
	}

}
