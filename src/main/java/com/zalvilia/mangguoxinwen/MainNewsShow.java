/*
 * Shows one news article chosen by an "id" extra, with an optional embedded video player, and
 * reports playback of one video kind to a remote reporting endpoint. onCreate looks up views,
 * wires listeners, reads the "id" and "today" extras, then requests the article; the JSON reply
 * fills the header, a WebView and the video area. Player callbacks become messages on one Handler.
 * That Handler also drives the progress refresh, the auto-hide of the controls, the
 * orientation-dependent visibility and the start report. For news_type "2", a repeating Runnable
 * sends heartbeats during playback, and onDestroy sends an offline report.
 */
package com.zalvilia.mangguoxinwen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.common.DensityUtils;
import com.zalvilia.mangguoxinwen.common.IURL;
import com.zalvilia.mangguoxinwen.common.MyCallback;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.weight.RibbonMenuView;
import com.baidu.cyberplayer.core.BVideoView;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsShow extends BaseActivity implements RibbonMenuView.iRibbonMenuCallback {
	
	private RibbonMenuView rbmView; 
	private VideoPlay mVideoPlay;
	private JSONObject dataObject;
	private ImageView todayImg;
	private String videoURL;
	private String articlesid = "";
	private String videoType = "";
	/**
	 * Stays true unless onPause paused a playing video; onResume treats false as "resume needed"
	 * and then sets it back to true, so playback is resumed only once.
	 */
	private boolean isplayafter = true;
	private boolean misToday ;
	private TextView mDuration = null;
	private TextView mCurrPostion = null;
	private SeekBar mProgress = null;
	private ImageView btnPlayView;
	private RelativeLayout videoPlaylayout;
	private RelativeLayout mRelativeLayout;
	/**
	 * Message codes for handler; each matches one case in handleMessage, so a new code needs a new
	 * case there.
	 */
	private final int MSG_VIDEO_PLAY_COMPLATE = 1;
	private final int MSG_VIDEO_PLAY_START = 2;
	private final int MSG_VIDEO_PLAY_PAUSE = 3;
	private final int MSG_VIDEO_PLAY_PREPAR = 4;
	private final int MSG_VIDEO_PLAY_ERROR = 5;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 6;
	private final int SEND_MSG_MTV_RESQUEST = 7;
	private final int MSG_VIDEO_PLAY_HIDE = 8;
	private LinearLayout titleHeadView;
	private ImageView mFullScreen;
	private static final int MSG_SET_ORITENTATION_PORTRAIT = 18;
	private static final int MSG_SET_ORITENTATION_LANDSCAPE = 24;
	private LinearLayout titleContent;
	private TextView titleHead;
	/**
	 * The URL-encoded playInfo is appended to this prefix for heartbeats, and to the next prefix
	 * for the start report, but only when tVisOthercdn is "1".
	 */
	private String tvPlayUrlHeartbeat = "http://stat.titan.imgo.tv/play/heartbeat.do?url=";
	private String tvPlayUrlHead= "http://stat.titan.imgo.tv/play/start.do?url=";
	/**
	 * The isothercdn flag from the reply. "1" selects the fixed report prefixes and "0" builds
	 * report URLs from the host and uuid inside playInfo; any other value leaves the report URL
	 * empty.
	 */
	private String tVisOthercdn = "";
	private String playInfo;
	// 视频播放界面显示
	private RelativeLayout timeLayout ;
	/**
	 * 60 000 ms between heartbeat runs of runnable.
	 */
	private int timespace = 1000 * 60;
	private ImageView image;
	private View todayLayout;
	private TextView title;
	private TextView txtTime;
	private WebView webView;
	private View mTable;
	private BVideoView videoView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsshow);
		// Views must be found before listeners are registered and before initUi touches them.
		findControls();
		RegisterControlsEvent();
		articlesid = getIntent().getStringExtra("id");
		misToday = getIntent().getBooleanExtra("today", false);
		initUi();
		initVideoPlay();
	}
	
	@SuppressLint("NewApi")
	private void initUi() {
		// The "today" variant shows the header image block sized to the screen width; in both
		// branches the menu table stays hidden.
		if (misToday) {
			mTable.setVisibility(View.GONE);
			todayLayout.setVisibility(View.VISIBLE);
			initSurfaceView();
			String todayImage = getIntent().getStringExtra("todayImage");
			// Picasso shows the morentupian drawable while loading and again if loading fails.
			if(!todayImage.isEmpty()){
				Picasso.with(this)
			.load(todayImage).placeholder(R.drawable.morentupian)
			.error(R.drawable.morentupian)
					.into(image);
		}
		}
		else{
			mTable.setVisibility(View.GONE);
			todayLayout.setVisibility(View.GONE);
			
		}
		
			// The article is requested only when an id was passed; its reply reaches InitUI
			// through GetListCallBack.
			if(!articlesid.isEmpty())
			getData();
		
	}

	private void initSurfaceView() {

		WindowManager wm = this.getWindowManager();
		
		int w =  wm.getDefaultDisplay().getWidth();
		// Keeps the TOPHEIGHT:TOPWIDTH aspect ratio at full width. Multiplying before dividing
		// limits integer truncation; for a 1:2 ratio and w = 1080 the height is 540.
		int height = Constant.TOPHEIGHT * w / Constant.TOPWIDTH;
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = w;
		lp.height = height;
		image.setLayoutParams(lp);

	}
	
	private void RegisterControlsEvent() {
		rbmView.setMenuClickCallback(this);
		webView.setFocusable(false);
		mTable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rbmView.toggleMenu();
			}
		});
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only while playing, a tap shows the control bar and restarts the 4 s hide timer.
				// Removing the pending hide first stops an older one from hiding the bar early.
				if (mVideoPlay.isPlaying()) {
					handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
					timeLayout.setVisibility(View.VISIBLE);
					senMessage();
				} 
			}
		});

		mProgress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging keeps the controls visible and releasing schedules the hide again.
				// Returning false lets the SeekBar still handle the touch itself.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					senMessage();
					break;
				case MotionEvent.ACTION_MOVE:
					handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
					timeLayout.setVisibility(View.VISIBLE);
					break;
				}
				return false;
			}
		});
	}
	private void initVideoPlay() {
		// Every player callback is forwarded as a message, so its UI work runs on the handler's
		// looper, which is the main thread the activity is built on.
		mVideoPlay = new VideoPlay(this,videoView, new VideoPlay.VideoPlayListener() {

			@Override
			public void onPlayVideoCompletion() {
				handler.sendEmptyMessage(MSG_VIDEO_PLAY_COMPLATE);
			}

			@Override
			public void onPlayStart() {
				handler.sendEmptyMessage(MSG_VIDEO_PLAY_START);
			}

			@Override
			public void onPlayPause() {
				handler.sendEmptyMessage(MSG_VIDEO_PLAY_PAUSE);
			}

			@Override
			public void onPlayPrepar() {
				handler.sendEmptyMessage(MSG_VIDEO_PLAY_PREPAR);
			}

			@Override
			public void onPlayError() {
				handler.sendEmptyMessage(MSG_VIDEO_PLAY_ERROR);

			}
		});
	}
	/**
	 * Runs when the article reply arrives. The first try fills the text and the web content; if it
	 * fails, a toast is shown and the video section below still runs.
	 */
	private void InitUI() {
		try {
			titleHead.setText("");
			title.setText(dataObject.getString("title"));
			txtTime.setText(dataObject.getString("post_time"));
            videoType = dataObject.getString("news_type");
			videoURL = dataObject.getString("video_url");
			// A null base URL loads the HTML content string directly as UTF-8 text/html.
			webView.loadDataWithBaseURL(null, dataObject.getString("content"), "text/html","UTF-8", null);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent mIntent = new Intent(MainNewsShow.this, ShowWebView.class);
					mIntent.putExtra("url", url);
					startActivity(mIntent);
					return true;
				}

			});
			} catch (Exception e) {
				T.showLong(MainNewsShow.this, "获取新闻内容出错");
			}
		

			try {
				// news_type "0" hides the video area. "2" replaces videoURL with video_data.info
				// and, when isothercdn is "1", schedules the start report 1 s later. Any failure
				// here disables the play button.
				if (videoType.equals("0")) {
					mRelativeLayout.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.VISIBLE);
					if (videoType.equals("2")) {
						JSONObject videoObject = dataObject
								.getJSONObject("video_data");
						tVisOthercdn = videoObject.getString("isothercdn");
						playInfo = videoObject.getString("info");
						videoURL = playInfo;
						if (tVisOthercdn.equals("1")) {
							handler.sendEmptyMessageDelayed(SEND_MSG_MTV_RESQUEST,
									1000);
						}

					}

				}
			}
			catch (Exception e) {
				T.showLong(MainNewsShow.this, "获取视频信息出错");
				btnPlayView.setEnabled(false);

			}
		
	}
	public void onPlayPauseClick(View view) {
		setisPlay();
	}

	/**
	 * Toggles playback. Starting also clears any pending hide and schedules a fresh 4 s one, so
	 * the controls stay up briefly after pressing play.
	 */
	private void setisPlay() {
		if (mVideoPlay.isPlaying()) {
			mVideoPlay.onPause();
		} else {
			handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
			mVideoPlay.onPlay(videoURL);
			senMessage();
		}
	}

	protected void findControls() {
		rbmView = (RibbonMenuView) findViewById(R.id.ribbonMenuView1); 
		
		todayImg = (ImageView) findViewById(R.id.pond_adapter_layout_todayimg);
		image= (ImageView) findViewById(R.id.pond_adapter_layout_imger);
		todayLayout = findViewById(R.id.newshow_headview_framelayout);
		mTable = findViewById(R.id.activity_common_table);
		timeLayout = (RelativeLayout) findViewById(R.id.vv_layout);
		webView = (WebView) findViewById(R.id.newshow_headview_webview);
		
		titleHead = (TextView) findViewById(R.id.activity_common_title);
		title=(TextView) findViewById(R.id.newshow_headview_title);
	
		txtTime=(TextView) findViewById(R.id.newshow_headview_time);
		videoView =  (BVideoView) findViewById(R.id.surface_view);
		
		btnPlayView = (ImageView) findViewById(R.id.vv_start);
		mDuration = (TextView) findViewById(R.id.vv_end_time);
		mCurrPostion = (TextView) findViewById(R.id.vv_current_time);
		mProgress = (SeekBar) findViewById(R.id.vv_seekbar);
		mProgress.setOnSeekBarChangeListener(seekBarChangeListener);
		mFullScreen = (ImageView) findViewById(R.id.vv_fullscreen);
		mFullScreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOrientation();
			}
		});
		mRelativeLayout = (RelativeLayout) findViewById(R.id.vv_RelativeLayout);
		titleHeadView =  (LinearLayout) findViewById(R.id.activity_newsshow_titlehead);
		titleContent = (LinearLayout) findViewById(R.id.newshow_content_title);
	}
	private void getData(){
		String url = IURL.getInstance().getNews(this.articlesid);
		IURL.getInstance().GetData(this, url, new MyCallback(this,
				GetListCallBack, true));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Decides from the requested orientation, as set by setOrientation or onBackPressed, and
		// not from newConfig.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// In landscape the video area takes the full screen height; in portrait it goes back
			// to 220 dp.
			LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					dm.heightPixels);
			mRelativeLayout.setLayoutParams(ff);
			handler.sendEmptyMessage(MSG_SET_ORITENTATION_LANDSCAPE);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dp2px(this, 220));
			mRelativeLayout.setLayoutParams(ff);
			handler.sendEmptyMessage(MSG_SET_ORITENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			// On completion the player is stopped, the progress loop, heartbeats and pending hide
			// are cancelled, and the controls stay visible.
			case MSG_VIDEO_PLAY_COMPLATE:
				mVideoPlay.onStop();
				handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				handler.removeCallbacks(runnable);
				timeLayout.setVisibility(View.VISIBLE);
				handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
				break;
			case MSG_VIDEO_PLAY_START:
				btnPlayView.setImageResource(R.drawable.player_stop_media);
				if(videoType.equals("2")){
				// Heartbeats run only for type "2"; the first one fires one timespace (60 s) after
				// the start.
				handler.postDelayed(runnable, timespace);}
				break;
			case MSG_VIDEO_PLAY_PAUSE:
				btnPlayView.setImageResource(R.drawable.player_play_media);
				handler.removeCallbacks(runnable);
				break;
			case MSG_VIDEO_PLAY_PREPAR:
				// Preparation starts the self-repeating progress refresh.
				handler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
				break;
			case MSG_VIDEO_PLAY_ERROR:
				handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				handler.removeCallbacks(runnable);
				break;
			case UI_EVENT_UPDATE_CURRPOSITION:
				int currPosition = mVideoPlay.getCurrentPosition();
				int duration = mVideoPlay.getDuration();
				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);
				// Re-posts itself every 200 ms, so progress keeps refreshing until this message is
				// removed on completion, error, seek start or destroy.
				handler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION,
						200);
				break;
			case MSG_VIDEO_PLAY_HIDE:
				// The hide is applied only while playing, so paused or stopped video keeps its
				// controls on screen.
				if (mVideoPlay.isPlaying()) {
					handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
					timeLayout.setVisibility(View.GONE);
				}
				break;
			case MSG_SET_ORITENTATION_PORTRAIT:
				titleHeadView.setVisibility(View.VISIBLE);
				titleContent.setVisibility(View.VISIBLE);
				webView.setVisibility(View.VISIBLE);
				mFullScreen.setImageResource(R.drawable.fullscreen);
				break;
			case MSG_SET_ORITENTATION_LANDSCAPE:
				mFullScreen.setImageResource(R.drawable.fullscreen_back);
				titleHeadView.setVisibility(View.GONE);
				titleContent.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				break;
			case SEND_MSG_MTV_RESQUEST:
				// Sends the start report with playInfo URL-encoded into the query and logs the
				// result through MTVHeartBack.
				String tmpurl = tvPlayUrlHead + URLEncoder.encode(playInfo);
				IURL.getInstance().GetDataByMG(MainNewsShow.this, tmpurl, new MyCallback(
						MainNewsShow.this, MTVHeartBack, false));
				break;

			default:
				break;
			}
		}};
		
		/**
		 * Splits a count of seconds into parts; hours are shown only when non-zero. For example,
		 * 3725 gives "01:02:05" and 125 gives "02:05".
		 */
		private void updateTextViewWithTimeFormat(TextView view, int second) {
			int hh = second / 3600;
			int mm = second % 3600 / 60;
			int ss = second % 60;
			String strTemp = null;
			if (0 != hh) {
				strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
			} else {
				strTemp = String.format("%02d:%02d", mm, ss);
			}
			view.setText(strTemp);
		}
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the released position and restarts the progress loop that
			// onStartTrackingTouch stopped, so the bar does not jump back while being dragged.
			int iseekPos = seekBar.getProgress();
			mVideoPlay.seekTo(iseekPos);
			handler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Updates the time label live while the thumb moves.
			updateTextViewWithTimeFormat(mCurrPostion, progress);
		}
	};
	MyCallback.Myback GetListCallBack = new MyCallback.Myback() {

		@Override
		public void execute(JSONObject jsonObject) {
			// A null reply is shown as a network failure. A status other than 200, a missing
			// "data" field or an error thrown by InitUI is dropped silently.
			if (jsonObject == null) {
				T.showShort(MainNewsShow.this, "网络请求失败，请检查网络连接");
			} else {
				Log.e("getmainPage", jsonObject.toString());
				try {
					if (jsonObject.getInt("status") == 200) {
						dataObject = jsonObject.getJSONObject("data");
						InitUI();
					}
				} catch (Exception e) {
				}

			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every pending message and the heartbeat runnable are removed, so none of them touch the
		// views after destroy. Type "2" then sends the offline report.
		mVideoPlay.onDestroy();
		handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
		handler.removeMessages(SEND_MSG_MTV_RESQUEST);
		handler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		handler.removeCallbacks(runnable);
		if(videoType.equals("2")){
		MTVOffline();}
	}

	/**
	 * The offline URL follows the same choice as the heartbeat: "1" uses the fixed prefix with the
	 * encoded playInfo, "0" uses the host and uuid taken from playInfo.
	 */
	private void MTVOffline() {
		String tmpurl = "";
		if (tVisOthercdn.equals("1")) {
			tmpurl = "http://stat.titan.imgo.tv/play/offline.do?url="
					+ URLEncoder.encode(playInfo);

		} else if (tVisOthercdn.equals("0")) {

			tmpurl = "http://" + getnodeip() + "/offline.do?" + getuuid();
		}
		IURL.getInstance().GetDataByMG(this, tmpurl, new MyCallback(
				MainNewsShow.this, MTVHeartBack, false));
	}
	private String getnodeip() {
		String tmp = playInfo.substring(7);
		int index = tmp.indexOf("/");
		return tmp.substring(0, index);

	}

	private String getuuid() {
		// Returns the "uuid=" pair up to but not including the next "&"; for info ending in
		// "?uuid=ab12&k=1" it gives "uuid=ab12".
		int index = playInfo.indexOf("uuid=");
		String tmp = playInfo.substring(index);
		int in = tmp.indexOf("&");
		return tmp.substring(0, in);
	}
	MyCallback.Myback MTVBack = new MyCallback.Myback() {

		@Override
		public void execute(JSONObject jsonObject) {
			// On status "ok", takes the new isothercdn and info values, makes info the play URL,
			// and schedules the start report for isothercdn "1"; any other status shows a toast.
			if (jsonObject != null) {
				try {
					if (jsonObject.getString("status").equals("ok")) {
						tVisOthercdn = jsonObject.getString("isothercdn");
						playInfo = jsonObject.getString("info");
						videoURL = playInfo;
						if (tVisOthercdn.equals("1")) {
							handler.sendEmptyMessageDelayed(
									SEND_MSG_MTV_RESQUEST, 1000);
						}
					} else {
						T.showShort(MainNewsShow.this, "获取视频信息出错");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};
	MyCallback.Myback MTVHeartBack = new MyCallback.Myback() {

		@Override
		public void execute(JSONObject jsonObject) {
			// Only logs the result: a statuscode from 200 to 299 counts as success, and a null
			// reply or any other code counts as failure.
			if (jsonObject == null) {
				Log.e("MainNewsShow", "发送芒果请求失败");
			} else {
				try {
					int status = jsonObject.getInt("statuscode");
					if (status >= 200 && status < 300) {
						Log.e("MainNewsShow", "发送芒果请求成功");
					} else {
						Log.e("MainNewsShow", "发送芒果请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Heartbeat for type "2" video. It re-posts itself every timespace (60 s) until it is removed
	 * on pause, completion, error or destroy.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Heartbeats stop by themselves if videoType is no longer "2", because the runnable is
			// then not posted again.
			if (videoType.equals("2")) {
				String tmpurl = "";
				if (tVisOthercdn.equals("1")) {
					tmpurl = tvPlayUrlHeartbeat + URLEncoder.encode(playInfo);
				} else if (tVisOthercdn.equals("0")) {
					tmpurl = "http://" + getnodeip() + "/heartbeat.do?"
							+ getuuid();
				}
				IURL.getInstance().GetDataByMG(MainNewsShow.this, tmpurl,
						new MyCallback(MainNewsShow.this, MTVHeartBack, false));
				handler.postDelayed(this, timespace);
			}
		}
	};
	public void onReturnClick(View v){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// In landscape, Back first returns to portrait and only a later press closes the activity.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else
			finish();
	}
	private void setOrientation() {
		// Toggles between landscape and portrait; the layout change itself happens in
		// onConfigurationChanged.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
			// Pauses only a video that is actually playing, and records that in isplayafter so
			// onResume resumes only what this method paused.
			if (mVideoPlay != null && mVideoPlay.isPlaying() && isplayafter) {
				handler.removeMessages(MSG_VIDEO_PLAY_HIDE);
				mVideoPlay.onPause();
				isplayafter = false;
			}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
			// Resumes by playing videoURL again and restarts the 4 s hide timer for the controls.
			if (mVideoPlay != null && !mVideoPlay.isPlaying() && !isplayafter) {
				mVideoPlay.onPlay(videoURL);
				senMessage();
				isplayafter = true;
			}
		
	}

	@Override
	public void RibbonMenuItemClick(int itemId) {
	}
	private void senMessage() {
		// Message.obtain takes a pooled message; the hide fires after 4000 ms unless it is removed
		// first.
		Message mMessage = Message.obtain();
		mMessage.what = MSG_VIDEO_PLAY_HIDE;
		handler.sendMessageDelayed(mMessage, 4000);
	}
	
}
