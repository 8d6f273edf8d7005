/*
 * Single-method callback through which the results of IURL requests arrive as a JSONObject.
 */
package com.zalvilia.mangguoxinwen.common;

import org.json.JSONObject;

public interface GetJSONCallBack {
    void execute(JSONObject jsonObject);
}
