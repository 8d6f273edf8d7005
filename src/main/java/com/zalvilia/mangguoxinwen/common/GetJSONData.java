/*
 * Wraps one Volley RequestQueue, created on the first getInstance call and reused by every later
 * call. get sends a GET expecting a JSON object. A reply reaches GetJSONCallBack.execute as the
 * parsed object, and any Volley error as null, so callbacks must handle null. PostJSONByVolley
 * queues a POST with the given body and no listeners, so its reply is not seen.
 */
package com.zalvilia.mangguoxinwen.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Keeps one Volley queue for the app. Every reply is handed to the callback, null on any failure.
 */
public class GetJSONData {
    private static GetJSONData instance = null;
    private RequestQueue mQueue;

    private GetJSONData(Context context) {
        // The queue is built from the application context, so the static instance never keeps the
        // caller's activity.
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads racing here cannot build two queues. The context passed on
     * later calls is ignored once the instance exists.
     */
    public static synchronized GetJSONData getInstance(Context context) {
        if (null == instance) {
            instance = new GetJSONData(context);
        }
        return instance;
    }

    public void getJSONByVolley(Context context, String url, GetJSONCallBack pack) {
        get(url, pack);
    }

    public void get(String url, final GetJSONCallBack pack) {
        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pack.execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pack.execute(null);
                    }
                }));
    }

    public void PostJSONByVolley(Context context, String url, JSONObject obj) {
        mQueue.add(new JsonObjectRequest(Request.Method.POST, url, obj, null, null));
    }
}
