/*
 * Advances a ViewPager by one page every interval once startAutoScroll is called, until
 * stopAutoScroll is called. A single Runnable reposts itself on a main-looper Handler after each
 * step. The started flag blocks a second start and also stops a task that is already queued from
 * rescheduling. setInterval only affects the next post, because a pending post keeps its old
 * delay. scrollOnce reads the adapter and its count on every tick, so a new adapter takes effect
 * on the next step.
 */
package com.zalvilia.common.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once started, moves to the next page every interval and from the last page
 * back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final long DEFAULT_INTERVAL = 1500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = DEFAULT_INTERVAL;
	private boolean started;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// A stop between posting and running returns above before any scroll or repost, so the
			// loop ends even if removeCallbacks ran too late.
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Starts the timer; does nothing while it is already running.
	 */
	public void startAutoScroll() {
		if (started) {
			return;
		}
		started = true;
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		started = false;
		// Clearing the flag first also ends a task that has already been taken off the queue.
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (count < 2) {
			return;
		}
		int next = getCurrentItem() + 1;
		// The last page jumps to page 0 without animation. With 3 pages, current item 2 gives next
		// 3 >= 3, so page 0 is shown. From item 0, next is 1 and the move is smooth.
		if (next >= count) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}
}
