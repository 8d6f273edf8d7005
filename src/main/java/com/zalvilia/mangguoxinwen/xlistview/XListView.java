package com.zalvilia.mangguoxinwen.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row (position 0) and a tap-to-load-more footer row.
 * The rows stay in the list when disabled, so item positions are always adapter index + 1.
 */
public class XListView extends ListView {
	/** Height of the header content in dp; the header is fully shown at this height. */
	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private TextView mFooterView;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	/** Last raw y of the gesture, -1 when no gesture is tracked. */
	private float mLastY = -1;
	/** True while the current gesture moves the header instead of scrolling the list. */
	private boolean mPulling = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
		int padding = (int) (15 * density + 0.5f);

		// A list measures a row's own height as unspecified, so the row wraps a content box whose
		// height is the visible part of the header.
		LinearLayout headerRow = new LinearLayout(context);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText("下拉刷新");
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(headerRow, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerRow = new LinearLayout(context);
		footerRow.addView(mFooterView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerRow, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable && !mPullRefreshing) {
			setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Puts the header back at rest: collapsed with its idle text. */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setText("下拉刷新");
		setVisibleHeight(0);
	}

	/** Puts the footer back at rest, so it can be tapped again. */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("加载更多");
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载…");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				if (!mPulling) {
					// The list stops tracking this gesture, so releasing it clicks no item.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					mPulling = true;
				}
				setVisibleHeight(getVisibleHeight() + (int) deltaY);
				if (!mPullRefreshing) {
					mHeaderText.setText(getVisibleHeight() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
			boolean pulled = mPulling;
			mLastY = -1;
			mPulling = false;
			if (mPullRefreshing) {
				setVisibleHeight(mHeaderHeight);
			} else if (release && mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& getVisibleHeight() >= mHeaderHeight) {
				mPullRefreshing = true;
				mHeaderText.setText("正在刷新…");
				setVisibleHeight(mHeaderHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				mHeaderText.setText("下拉刷新");
				setVisibleHeight(0);
			}
			if (pulled) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Receives the pull-to-refresh and load-more requests.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
