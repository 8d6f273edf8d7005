/*
 * Shows a list of categories with a banner above it, both filled from the single array that one
 * request returns. Pull-to-refresh repeats that request and rebuilds both adapters; load-more is
 * switched off, so there is no paging. Tapping a row opens PondNewsActivity with the row's id and
 * name under the CLASSIFY_ID and CLASSIFY_TITLE keys.
 */
package com.zalvilia.mangguoxinwen.framgent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvilia.common.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zalvilia.common.widget.autoscrollviewpager.CirclePageIndicator;
import com.zalvilia.mangguoxinwen.PondNewsActivity;
import com.zalvilia.mangguoxinwen.R;
import com.zalvilia.mangguoxinwen.adapter.PondAdapter;
import com.zalvilia.mangguoxinwen.adapter.TopScrollImageAdater;
import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.common.IURL;
import com.zalvilia.mangguoxinwen.common.MyCallback;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeFragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private AutoScrollViewPager ASViewPager;
	private CirclePageIndicator indic;
	private XListView mListView;
	private PondAdapter mAdapter;
	private FrameLayout headView;
	private TopScrollImageAdater topAdater;
	/**
	 * Holds the last successful reply's data array; onItemClick reads rows from it directly, not
	 * through the adapter.
	 */
	private JSONArray listArray;

	public static final String CLASSIFY_ID = "classifyid";
	public static final String CLASSIFY_TITLE = "classifytitle";

	/**
	 * True only for the first request; onRefresh sets it false, so later loads show no progress
	 * indicator.
	 */
	private Boolean showProgress = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_prize, container, false);
		// Must run before the other steps, which all use the view fields it assigns.
		FindControls(mView);
		RegisterControlsEvent();
		getData();
		initSurfaceView();
		return mView;
	}

	private void initSurfaceView() {
		WindowManager wm = getActivity().getWindowManager();
		int w = wm.getDefaultDisplay().getWidth();
		// Sizes the header to the screen width at the TOPHEIGHT:TOPWIDTH ratio, with the
		// multiplication first to limit integer rounding.
		int height = w * Constant.TOPHEIGHT / Constant.TOPWIDTH;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headView
				.getLayoutParams();
		lp.width = w;
		lp.height = height;
		headView.setLayoutParams(lp);
	}

	private void getData() {
		String url = IURL.getInstance().getPond();
		IURL.getInstance().GetData(getActivity(), url,
				new MyCallback(getActivity(), GetListCallBack, showProgress));
	}

	private void setAdater(JSONArray array) {
		mAdapter = new PondAdapter(getActivity(), array, true);
		mListView.setAdapter(mAdapter);
	}

	// 用数据初始化顶部轮播图适配器
	private void setBannerData(JSONArray array) {
		topAdater = new TopScrollImageAdater(getActivity(), array, true);
		ASViewPager.setAdapter(topAdater);
		indic.setViewPager(ASViewPager);
		ASViewPager.setInterval(Constant.AUTO_SCROLL_TIME);
		ASViewPager.startAutoScroll();
		ASViewPager.setCurrentItem(0);

	}

	private void RegisterControlsEvent() {
		mListView.setPullRefreshEnable(true);
		// With load-more disabled, onLoadMore does nothing and onLoad has only the refresh
		// indicator to stop.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

	}

	private void FindControls(View mView) {
		mListView = (XListView) mView.findViewById(R.id.fragment_prize_listview);
		headView = (FrameLayout) mView.findViewById(R.id.frament_prize);
		ASViewPager = (AutoScrollViewPager) mView
				.findViewById(R.id.fragment_prize_viewpager);
		indic = (CirclePageIndicator) mView
				.findViewById(R.id.fragment_prize_viewindic);
	}

	private void onLoad() {
		mListView.stopRefresh();
	}

	/**
	 * Requests data only while there is no adapter or it is empty; a filled list is left alone.
	 */
	public void refreshdata() {
		if (mAdapter == null) {
			getData();
		} else if (mAdapter.getCount() == 0) {
			getData();
		}
	}

	/**
	 * 获取数据 回调
	 */
	MyCallback.Myback GetListCallBack = new MyCallback.Myback()

	{
		public void execute(JSONObject jsonObject) {
			// Stops the refresh indicator whatever the result, including a null reply from a
			// failed request.
			onLoad();
			if (jsonObject == null) {
				T.showShort(getActivity(), "网络请求失败，请检查网络连接");
			} else {
				Log.i("aini", "PrizeFragment+jsonObject" + jsonObject);
				try {
					if (jsonObject.getInt("status") == 200) {
						// The same array feeds both the banner and the list, so they always show
						// the same entries.
						listArray = jsonObject.getJSONArray("data");
						setBannerData(listArray);
						setAdater(listArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		showProgress = false;
		getData();
	}

	@Override
	public void onLoadMore() {
		// 加载更多未启用
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		String id = "";
		String title = "";
		try {
			// The list position is one higher than the array index, hence pos - 1.
			id = listArray.getJSONObject(pos - 1).getString("id");
			title = listArray.getJSONObject(pos - 1).getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The activity starts even when reading the row failed, in which case both extras are
		// empty strings.
		Intent intent = new Intent(getActivity(), PondNewsActivity.class);
		intent.putExtra(CLASSIFY_ID, id);
		intent.putExtra(CLASSIFY_TITLE, title);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		ASViewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		ASViewPager.startAutoScroll();
	}

}
