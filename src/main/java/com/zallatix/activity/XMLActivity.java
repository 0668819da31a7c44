/*
 * Creates a Volley request queue in onCreate and posts one XMLRequest, whose response arrives as
 * an XmlPullParser. The success and error listeners passed to it do nothing with what they
 * receive.
 */
package com.zallatix.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zallatix.api.request.XMLRequest;

import org.xmlpull.v1.XmlPullParser;

public class XMLActivity extends BaseFragmentActivity {
	/**
	 * Built in onCreate: before that the activity has no base context (getCacheDir would fail).
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(context);

		initViews();
		registerListeners();
		XMLRequest xmlRequest = new XMLRequest(Request.Method.POST, "",
				new Response.Listener<XmlPullParser>() {
					@Override
					public void onResponse(XmlPullParser response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		// Adding the request to the queue starts it; Volley delivers the parsed result or the
		// error to the listeners on the main thread.
		mQueue.add(xmlRequest);

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void registerListeners() {

	}

}
