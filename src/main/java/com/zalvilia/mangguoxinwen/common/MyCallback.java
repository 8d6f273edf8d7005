/*
 * Wraps a Myback so that a progress dialog shown while a request runs is dismissed before the JSON
 * result is passed on. Each constructor decides whether the dialog is created and shown, and
 * execute closes it, if there is one, before delegating.
 */
package com.zalvilia.mangguoxinwen.common;

import android.content.Context;

import com.zalvilia.mangguoxinwen.R;

import org.json.JSONObject;

public class MyCallback implements GetJSONCallBack {



    public interface Myback {
        public void execute(JSONObject jsonObject);
    }

    Myback myback;
    Context mContext;
    CustomProgressDialog mCustomProgressDialog = null;

    int index = 1;
    private boolean isoncl = true;
    int position;

    public MyCallback(Context context, Myback pack) {

        myback = pack;
        mContext = context;
        mCustomProgressDialog = CustomProgressDialog.createDialog(context, "");
        mCustomProgressDialog.show();

        if (!NetUtils.isConnected(context)) {
            mCustomProgressDialog.dismiss();
        }
    }

    /**
     * The dialog is always created and shown, then closed at once when isClick is false; position
     * is only stored.
     */
    public MyCallback(Context context, Myback pack, int position, boolean isClick) {

        myback = pack;
        mContext = context;
        this.position = position;
        this.isoncl = isClick;
        mCustomProgressDialog = CustomProgressDialog.createDialog(context, context.getString(R.string.loading));
        mCustomProgressDialog.show();

        if (!isoncl) {
            mCustomProgressDialog.dismiss();
        }
    }

    /**
     * bShow is unboxed, so it must not be null; when it is false the dialog stays null, and the &&
     * bShow guard keeps the offline branch from dismissing a null dialog.
     */
    public MyCallback(Context context, Myback pack, Boolean bShow) {
        myback = pack;
        mContext = context;

        if (bShow) {
            mCustomProgressDialog = CustomProgressDialog.createDialog(mContext, context.getString(R.string.loading));
            mCustomProgressDialog.show();
        }


        if (!NetUtils.isConnected(context)&&bShow) {
            mCustomProgressDialog.dismiss();
        }
    }






    @Override
    public void execute(JSONObject object) {
        if (mCustomProgressDialog != null){
            mCustomProgressDialog.dismiss();
        }
        myback.execute(object);

    }



}
