// Stand-in for the Umeng push SDK message: only wraps the push's JSON payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	private final JSONObject raw;

	public UMessage(JSONObject raw) {
		this.raw = raw;
	}

	public JSONObject getRaw() {
		return raw;
	}
}
