/*
 * Starts push messaging when the app process starts, then installs two handlers. Custom messages
 * are reported to the push service's tracker. A tapped notification has its raw payload read for a
 * news id. When the main screen is not open, that id is stored in Constant.news_id; otherwise it
 * goes through the handler below, which broadcasts it as an MSG_NOTICITY_CLICK intent.
 */
package com.zalvilia.mangguoxinwen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvilia.mangguoxinwen.common.Constant;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{
	
	private PushAgent mPushAgent;
	private final static String TAG = MyApplication.class.getName();
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		mPushAgent = PushAgent.getInstance(this);    
		//开启调试模式
		mPushAgent.setDebugMode(true);
		
		mPushAgent.enable();
		
		String device_token = UmengRegistrar.getRegistrationId(this);
		Log.d("device_token", device_token);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// A Handler made with no looper uses the calling thread's looper, so the tracking
				// call runs after this callback returns.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						boolean isClickOrDismissed = true;
						if(isClickOrDismissed) {
							//自定义消息的点击统计
							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} else {
							//自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
						}
					}
			    
				});
			}

		};
		//message handler
		mPushAgent.setMessageHandler(messageHandler);
		
		
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				
			}
			
			@Override
			public void launchApp(Context arg0, UMessage arg1) {
				
				try {
					JSONObject jsonObject = arg1.getRaw();
					// The routing is skipped when the payload has no extra object, when news_id is
					// missing or unreadable (a JSONException caught below), or when the id is zero
					// or less. The app is still launched by the super call at the end.
					if(!jsonObject.isNull("extra")){
						JSONObject extra = jsonObject.getJSONObject("extra");
						Message msg = new Message();
						msg.what=16;
						msg.arg1=extra.getInt("news_id");
						if(msg.arg1>0){
							if(Constant.mainActivityOpen.equals("false"))
								Constant.news_id = msg.arg1;
							else
								handler.sendMessage(msg);
						}
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				super.launchApp(arg0, arg1);
			}
			
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	
	}
	
    /**
     * Built with the application object, so it runs on that thread's looper. A what of 16 carries
     * the news id in arg1, which is sent as a string under the articleid extra.
     */
    Handler handler= new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==16){
				//发送广播过去
				Intent intent = new Intent();
				intent.setAction(Constant.MSG_NOTICITY_CLICK);
				intent.putExtra("articleid", String.valueOf(msg.arg1));
				sendBroadcast(intent);
				
			}
		}
    	
    };
	
	
}
