/*
 * Wraps a BVideoView so a screen can play a video source and be told of progress through
 * VideoPlayListener. The constructor registers this object for the view's prepared, completion and
 * error callbacks. It also creates a screen wake lock and starts a background HandlerThread whose
 * EventHandler starts playback. onPlay only stores the source and queues EVENT_PLAY. Handling that
 * message sets the path, seeks to any position saved by onPause, marks the player PREPARING, takes
 * the lock and starts the view.
 */
package com.zalvilia.mangguoxinwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView;

/**
* VideoView的播放业务的封装类
*/
public class VideoPlay implements BVideoView.OnPreparedListener,BVideoView.OnCompletionListener,BVideoView.OnErrorListener,BVideoView.OnInfoListener,BVideoView.OnPlayingBufferCacheListener{

	//---------自定义接口类----------------------
	/**
	* 主要用于回调上层的控制代码
	*/
	public static interface VideoPlayListener
	{	
		/**
		* 只是准备流的时候
		*/
		public abstract void onPlayPrepar();
		/**
		* 当开始播放的时候
		*/
		public abstract void onPlayStart();
		/**
		* 当停止的时候
		*/
		public abstract void onPlayPause();
		
		/**
		* 当错误的时候
		*/
		public abstract void onPlayError();
		/**
		* 当播放完的时候
		*/
		public abstract void onPlayVideoCompletion();
	
	}
	
	/**
	* 指示当前的播放状态
	*/
	private static enum PLAYER_STATUS{
		PLAYER_IDLE,PLAYER_PREPARING,PLAYER_PREPARED
	}
	
	//---------播放业务代码常量----------------------
	private final String TAG = "VideoViewPlayingFrament";
	private String AK = "YOUR_ACCESS_KEY"; //此处输入您申请的Access Key
	private String SK = "YOUR_SECRET_KEY"; //此处输入您申请的Secret Key
	private String mVideoSource = null;
	/**
	 * Set by onPause and used up by the next EVENT_PLAY. Pausing at position 42 stores 42; the
	 * next play seeks there and resets this to 0, so a later play starts from the beginning.
	 */
	private int mLastPos =0;
	/**
	 * IDLE until a play runs, PREPARING from EVENT_PLAY, PREPARED from onPrepared, and back to
	 * IDLE on completion or error. onPause and onStop never change it, and only PREPARED lets
	 * onPause save the position.
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	private BVideoView mVV = null;
	private EventHandler mEventHandler = null;
	private HandlerThread mHandlerThread = null;
	private final Object SYNC_Playing = new Object();
	private final static String POWER_LOCK = "VideoViewPlayingActivity";
	private PowerManager.WakeLock mWakeLock = null;
	//------事件定义区-----------------------
	private final int EVENT_PLAY = 0; //开始播放
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1; //刷新当前的播放位置
	
	/**
	* 上层回调接口
	*/
	private VideoPlayListener listenerEvent =null;
	public Context mContext ;
	
	public VideoPlay(Context context,BVideoView videoView, VideoPlayListener listener)
	{
		listenerEvent = listener ;
		mContext = context ;
		//--------播放控制器------------
		mVV = videoView;
	
		//---创建屏幕唤醒锁------------
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (null == mWakeLock) {
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
			// Held while playing: taken on each play, let go on pause, stop, error and destroy.
			mWakeLock.setReferenceCounted(false);
		}
				
		//---------百度播放中心------------
		BVideoView.setAKSK(AK, SK);
		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.showCacheInfo(false);
		mVV.setDecodeMode(1);
		
		if (null == mHandlerThread) {//启动事件处理线程
			mHandlerThread = new HandlerThread("event handler thread",Process.THREAD_PRIORITY_BACKGROUND);
			mHandlerThread.start();
			// Bound to the background thread's looper, so EVENT_PLAY work runs off the caller's
			// thread.
			mEventHandler = new EventHandler(mHandlerThread.getLooper());
		}
	}
	
	
	
	/**
	* 返回当前是否正在播放
	*/
	public Boolean isPlaying(){
		if(mVV != null)
		return mVV.isPlaying();
		return false ;
	}
	
	/**
	* 已准备好时记录当前进度并停止播放
	*/
	public void onPause(){
		
		// Before onPrepared has fired, pause does nothing: no position is saved, playback goes on
		// and the lock stays held.
		if(mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED)
		{
			mLastPos = mVV.getCurrentPosition();
			mVV.stopPlayback();
			mWakeLock.release();
			if(listenerEvent!=null)
			{
				listenerEvent.onPlayPause();
			}
		}
	}
	
	public void onStop(){
		// Unlike onPause, stop neither saves the position nor checks the status. The wake lock is
		// not reference-counted, so releasing it when it is not held does nothing.
		if(mVV!=null)
		{	
			mVV.stopPlayback();
			mWakeLock.release();
			if(listenerEvent!=null)
			{
				listenerEvent.onPlayPause();
			}
		}
	}
	

	/**
	* 播放视频地址
	* @param videosrc
	*/
	public void onPlay(String videosrc)
	{
		mVideoSource = videosrc;
		// Returns before playback starts. After onDestroy has quit the looper, the message is
		// dropped.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}
	
	/**
	* 指定播放进度
	* @param seek
	*/
	public void seekTo(int seek)
	{
		if(mVV!=null)
			mVV.seekTo(seek);
	}
	
	/**
	* 返回当前播放的进度
	* @return seek
	*/
	public int getCurrentPosition()
	{
		if(mVV!=null)
			return mVV.getCurrentPosition();
		else 
			return 0;
	}
	
	/**
	* 返回视频的长度
	* @return seek
	*/
	public int getDuration()
	{
		if(mVV!=null)
			return mVV.getDuration();
		else
			return 0;
	}
	/**
	* 
	* video view 的回调
	* 
	*/
	@Override
	public boolean onInfo(int what, int extra) {
		// Every info code falls to the default case and is reported as handled.
		switch(what)
		{
		default:
			return true;
		}
	}
	/**
	* 缓冲进度回调
	*/
	@Override
	public void onPlayingBufferCache(int percent) {
	}
	
	@Override
	public boolean onError(int what, int extra) {
		//错误后释放线程，并且等待重新播放
		Log.v(TAG,"onError");
		// Wakes one thread waiting on SYNC_Playing, if any, before the status is reset and the
		// lock released.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mWakeLock.release();
		if (listenerEvent != null) {
			listenerEvent.onPlayError();
		}
		return true;
	}
	/**
	* 当播放完成的时候
	*/
	@Override
	public void onCompletion() {
		Log.v(TAG,"onCompletion");
		// Unlike onError, completion does not release the wake lock. It stays held until a pause,
		// stop, later error or onDestroy.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		if (listenerEvent != null) {
			listenerEvent.onPlayVideoCompletion();
		}
	}
	
	/**
	* 准备好了的时候
	*/
	@Override
	public void onPrepared() {
		Log.v(TAG,"onPrepared");
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		if (listenerEvent != null) {
			listenerEvent.onPlayPrepar();
		}
	}
	//---------播放逻辑操作-------------------------------------------------
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case EVENT_PLAY:
				// mVideoSource is read here on the background thread, so the value from the latest
				// onPlay before this message runs is the one that plays.
				mVV.setVideoPath(mVideoSource);
				if(mLastPos >0)
				{
					mVV.seekTo(mLastPos);
					mLastPos = 0;
				}
				// Set before start(), so a quick onPrepared is not overwritten. onPrepared moves the
				// status to PREPARED, which onPause requires before it saves the position.
				mPlayerStatus =  PLAYER_STATUS.PLAYER_PREPARING;
				mWakeLock.acquire();
				mVV.start();
				
				if(listenerEvent!=null)
				{
					listenerEvent.onPlayStart();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	* 资源释放代码
	*/
	@SuppressLint("NewApi")
	public void onDestroy()
	{
		// Quitting the looper ends the event thread, so later onPlay calls no longer start
		// playback. The view itself is not stopped here.
		mHandlerThread.quit();
		mWakeLock.release();
	}
}
