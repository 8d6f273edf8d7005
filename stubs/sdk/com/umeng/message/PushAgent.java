// Stand-in for the Umeng push SDK: no push service here; it only keeps the handlers the app sets so
// a run can deliver a message through them as the push service would.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private volatile UmengMessageHandler messageHandler = new UmengMessageHandler();
	private volatile UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public void enable() {
		Log.d(TAG, "enable");
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}
}
