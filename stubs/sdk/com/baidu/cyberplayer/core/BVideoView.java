// Stand-in for the Baidu cyberplayer SDK video view: it decodes and shows nothing. It only keeps a
// play state and a position in seconds that counts on in real time up to a notional DURATION, and
// reports prepared, error and completion as a player would.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BVideoView extends View {

	/** Notional length of every video, in seconds. */
	public static final int DURATION = 300;

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			synchronized (BVideoView.this) {
				if (!playing)
					return;
				playing = false;
				basePos = DURATION;
			}
			OnCompletionListener l = completionListener;
			if (l != null)
				l.onCompletion();
		}
	};

	private volatile OnPreparedListener preparedListener;
	private volatile OnCompletionListener completionListener;
	private volatile OnErrorListener errorListener;
	private String path;
	private boolean playing;
	private int basePos;
	private long baseTime;

	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setAKSK(String ak, String sk) {
		Log.d("BVideoView", "setAKSK");
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void showCacheInfo(boolean show) {
	}

	public void setDecodeMode(int mode) {
	}

	public synchronized void setVideoPath(String path) {
		this.path = path;
		seekTo(0);
	}

	/** Reports prepared (or error without a path) later on the calling thread's looper. */
	public void start() {
		Looper looper = Looper.myLooper();
		Handler h = new Handler(looper != null ? looper : Looper.getMainLooper());
		boolean ok;
		synchronized (this) {
			ok = path != null && !path.isEmpty();
			if (ok && !playing) {
				baseTime = SystemClock.uptimeMillis();
				playing = true;
				scheduleCompletion();
			}
		}
		if (ok) {
			h.post(new Runnable() {
				@Override
				public void run() {
					OnPreparedListener l = preparedListener;
					if (l != null)
						l.onPrepared();
				}
			});
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					OnErrorListener l = errorListener;
					if (l != null)
						l.onError(1, 0);
				}
			});
		}
	}

	public synchronized void stopPlayback() {
		playing = false;
		mainHandler.removeCallbacks(completion);
		basePos = 0;
	}

	/** Position in seconds; works before start too. */
	public synchronized void seekTo(int seconds) {
		basePos = Math.max(0, Math.min(DURATION, seconds));
		baseTime = SystemClock.uptimeMillis();
		if (playing)
			scheduleCompletion();
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public synchronized int getCurrentPosition() {
		if (!playing)
			return basePos;
		return (int) Math.min(DURATION, basePos + (SystemClock.uptimeMillis() - baseTime) / 1000);
	}

	public int getDuration() {
		return DURATION;
	}

	private void scheduleCompletion() {
		mainHandler.removeCallbacks(completion);
		mainHandler.postDelayed(completion, (DURATION - basePos) * 1000L);
	}
}
