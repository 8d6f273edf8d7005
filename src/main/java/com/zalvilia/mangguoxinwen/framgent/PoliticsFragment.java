/*
 * Shows a news list under an auto-scrolling banner, and chooses between two data sources by the
 * position passed to newInstance. Position 0 makes one request to the main page, whose reply fills
 * the "today" strip, a ShouYeNewsAdater list and the banner. Any other position makes two
 * requests, one for the banner and one for the category list, which fills a SubNewsAdapter.
 * Pull-to-refresh and load-more set the shared fields curPage, isLoadMore and showProgress before
 * a request, and the callbacks read them to decide whether to replace the list or append to it.
 * The views must be found before any request or layout step uses them.
 */
package com.zalvilia.mangguoxinwen.framgent;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.zalvilia.common.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zalvilia.common.widget.autoscrollviewpager.CirclePageIndicator;
import com.zalvilia.mangguoxinwen.MainNewsShow;
import com.zalvilia.mangguoxinwen.R;
import com.zalvilia.mangguoxinwen.adapter.ShouYeNewsAdater;
import com.zalvilia.mangguoxinwen.adapter.SubNewsAdapter;
import com.zalvilia.mangguoxinwen.adapter.TopScrollImageAdater;
import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.common.IURL;
import com.zalvilia.mangguoxinwen.common.MyCallback;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliticsFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Bundle key under which newInstance stores the position that onCreate reads back into midpos.
	 */
	private static final String ARG_POSITION = "position";

	/**
	 * Selects the mode throughout: 0 means the main page, any other value is also sent to the
	 * server as the category and banner id.
	 */
	private int midpos;
	private View mView;
	private AutoScrollViewPager ASViewPager;
	private CirclePageIndicator indic;
	private XListView listView;
	private TopScrollImageAdater topAdater;
	private ShouYeNewsAdater adater;
	private SubNewsAdapter subAdater;

	private JSONArray listArray;
	private JSONArray homeListArray;

	private FrameLayout headView;
	private LinearLayout todayLayout;
	private TextView txtToday;

	private int bannerCount = 5;
	private int newsCount = 8;
	private String todayImage = "";
	private String todayarticlesid;

	/**
	 * Starts true, so the first load shows a progress indicator; onRefresh and onLoadMore set it
	 * false and nothing sets it back.
	 */
	private boolean showProgress = true;
	private Boolean isLoadMore = false;

	public static final String TODAY_IMAGE = "todayImage";

	public static final String TODAY_HUNAN = "today";

	/**
	 * One-based page number for list requests; onRefresh resets it to 1 and onLoadMore increments
	 * it.
	 */
	private int curPage = 1;

	public static PoliticsFragment newInstance(int position) {
		PoliticsFragment f = new PoliticsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	public int getID() {
		return midpos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through newInstance; without them getArguments() returns null and
		// this line throws.
		midpos = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_politics, container, false);

		// Runs first because the requests, the sizing step and the listeners all use the view
		// fields it assigns.
		findControls();
		getData();
		initSurfaceView();
		RegisterControlsEvent();
		// Only the main page reply carries today_news, so the strip is shown only in that mode.
		if (midpos == 0) {
			todayLayout.setVisibility(View.VISIBLE);
		} else {
			todayLayout.setVisibility(View.GONE);
		}
		return mView;
	}

	private void RegisterControlsEvent() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int mposition, long id) {
				if (midpos == 0) {
					Intent mIntent = new Intent(getActivity(),
							MainNewsShow.class);
					// The list position is one higher than the adapter index, hence the
					// subtraction, here and in the category branch.
					JSONObject object = adater.getItem(mposition - 1);
					if (object != null) {
						try {
							// A missing "id" is swallowed, and the activity still starts without
							// that extra.
							mIntent.putExtra("id", object.getString("id"));
						} catch (Exception e) {

						}
					}
					getActivity().startActivity(mIntent);
				} else {
					String enterid = "";
					try {
						enterid = subAdater.getItem(mposition - 1).getString(
								"id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Unlike the main page branch, the category branch opens the article only when
					// an id was read.
					if (!enterid.isEmpty()) {
						Intent intent = new Intent(getActivity(),
								MainNewsShow.class);
						intent.putExtra("id", enterid);
						startActivity(intent);
					}
				}
			}
		});

		todayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(getActivity(),
						MainNewsShow.class);
				// todayarticlesid stays null until a main page reply succeeds, so a tap before
				// that sends a null id.
				mIntent.putExtra("id", todayarticlesid);
				mIntent.putExtra(TODAY_HUNAN, true);
				mIntent.putExtra(TODAY_IMAGE, todayImage);
				getActivity().startActivity(mIntent);

			}
		});
	}

	private void setBannerData(JSONArray array) {
		// Each call builds a new adapter, so a refresh replaces the banner pages instead of adding
		// to them.
		topAdater = new TopScrollImageAdater(getActivity(), array, false);
		ASViewPager.setAdapter(topAdater);
		indic.setViewPager(ASViewPager);
		ASViewPager.setInterval(Constant.AUTO_SCROLL_TIME);
		ASViewPager.startAutoScroll();
		ASViewPager.setCurrentItem(0);
	}

	/**
	 * Fetches only when the list has no adapter yet or an empty one, so calling it again on a
	 * filled list makes no request.
	 */
	public void refreshdata() {
		if (midpos == 0) {
			if (adater == null) {
				getData();
			} else if (adater.getCount() == 0) {
				getData();
			}

		} else {
			if (subAdater == null) {
				getData();
			} else if (subAdater.getCount() == 0) {
				getData();
			}
		}
	}

	private void getData() {
		if (midpos == 0) {
			// Asks for bannerCount banners (5) and newsCount articles (8) on page curPage.
			String url = IURL.getInstance().getMainPage(bannerCount + "",
					newsCount + "", curPage);
			IURL.getInstance().GetData(
					getActivity(),
					url,
					new MyCallback(getActivity(), GetListCallBack,
							showProgress));
		} else {
			GetPageData();
		}
	}

	/**
	 * The two requests are independent; each callback calls onLoad, so the pull indicators stop at
	 * whichever reply comes first.
	 */
	private void GetPageData() {
		getBannerData();
		getCategoryData(midpos + "");
	}

	private void getCategoryData(String id) {
		MyCallback.Myback GetCategoryCallBack = new MyCallback.Myback() {
			public void execute(JSONObject jsonObject) {
				onLoad();
				// A failed load-more gives its page back, so the next one asks for it again.
				if (isLoadMore && (jsonObject == null || jsonObject.optInt("status") != 200))
					curPage--;
				if (jsonObject == null) {
					T.showShort(getActivity(), "网络请求失败，请检查网络连接");
				} else {
					try {
						// Any status other than 200 leaves the list as it is.
						if (jsonObject.getInt("status") == 200) {
							JSONObject articlesObject = jsonObject
									.getJSONObject("data");
							if (isLoadMore) {
								JSONArray mlistArray = articlesObject
										.getJSONArray("list");
								for (int i = 0; i < mlistArray.length(); i++) {
									// Appending to listArray shows up in the list because that
									// array is the one setAdater gave to subAdater.
									listArray.put(mlistArray.get(i));
								}
								subAdater.notifyDataSetChanged();
							} else {
								listArray = articlesObject
										.getJSONArray("list");
								// An empty first page keeps whatever adapter is already on screen.
								if (listArray.length() > 0) {
									setAdater(listArray);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		String url = IURL.getInstance()
				.getCategory(id, "", curPage, newsCount + "");
		IURL.getInstance().GetData(
				getActivity(),
				url,
				new MyCallback(getActivity(), GetCategoryCallBack,
						showProgress));
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Handles replies for the main page mode only; category replies go to the callback built in
	 * getCategoryData.
	 */
	MyCallback.Myback GetListCallBack = new MyCallback.Myback()

	{
		public void execute(JSONObject jsonObject) {
			onLoad();
			// A failed load-more gives its page back, so the next one asks for it again.
			if (isLoadMore && (jsonObject == null || jsonObject.optInt("status") != 200))
				curPage--;
			if (jsonObject == null) {
				T.showShort(getActivity(), "网络请求失败，请检查网络连接");
			} else {
				Log.e("getmainPage", jsonObject.toString());
				try {
					if (jsonObject.getInt("status") == 200) {
						JSONObject dataObject = jsonObject
								.getJSONObject("data");
						if (!isLoadMore) {
							// The steps run in order inside one try, so a missing key such as
							// today_news skips the list and banner steps after it.
							JSONObject todayObject = dataObject
									.getJSONObject("today_news");
							todayarticlesid = todayObject.getString("id");
							todayImage = todayObject.getString("cover_image");
							String txt = todayObject.getString("title");
							txtToday.setText(txt);

							JSONObject articlesObject = dataObject
									.getJSONObject("articles");

							homeListArray = articlesObject.getJSONArray("list");
							setAdater(homeListArray);

							JSONArray bannerArray = dataObject
									.getJSONArray("banner");
							setBannerData(bannerArray);
						} else {
							// A load-more reply that arrives before any first page has been shown
							// is dropped.
							if (null == homeListArray) {
								return;
							}
							JSONArray mlistArray = dataObject.getJSONObject(
									"articles").getJSONArray("list");
							for (int i = 0; i < mlistArray.length(); i++) {
								// Appends to homeListArray, the array given to setAdater, then
								// notifies adater.
								homeListArray.put(mlistArray.get(i));
							}
							adater.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void getBannerData() {
		MyCallback.Myback GetBannerCallBack = new MyCallback.Myback() {
			public void execute(JSONObject jsonObject) {
				// Banner replies also stop the pull indicators; a failed or malformed reply is
				// ignored without a message.
				onLoad();
				if (jsonObject != null) {
					Log.i("getBannerData", "getBannerData+jsonObject"
							+ jsonObject);
					try {
						if (jsonObject.getInt("status") == 200) {
							JSONArray bannerArray = jsonObject
									.getJSONArray("data");
							setBannerData(bannerArray);
						}
					} catch (Exception e) {
					}
				}
			}
		};

		String url = IURL.getInstance().getBanner(midpos + "",
				bannerCount + "");
		IURL.getInstance().GetData(
				getActivity(),
				url,
				new MyCallback(getActivity(), GetBannerCallBack,
						showProgress));
	}

	private void findControls() {
		ASViewPager = (AutoScrollViewPager) mView
				.findViewById(R.id.fragment_politics_viewpager);
		indic = (CirclePageIndicator) mView
				.findViewById(R.id.fragment_politics_viewindic);
		listView = (XListView) mView
				.findViewById(R.id.fragment_politics_listview);
		headView = (FrameLayout) mView
				.findViewById(R.id.fragment_politics_headview);
		todayLayout = (LinearLayout) mView
				.findViewById(R.id.fragment_politics_today);
		txtToday = (TextView) mView.findViewById(R.id.fragment_politics_txttoday);
	}

	private void initSurfaceView() {
		WindowManager wm = getActivity().getWindowManager();
		int w = wm.getDefaultDisplay().getWidth();
		// Keeps the header at the TOPHEIGHT:TOPWIDTH ratio of the screen width; multiplying before
		// dividing avoids losing precision to integer division.
		int height = w * Constant.TOPHEIGHT / Constant.TOPWIDTH;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headView
				.getLayoutParams();
		lp.width = w;
		lp.height = height;
		headView.setLayoutParams(lp);
	}

	/**
	 * The adapter keeps the array it is given, which lets the load-more branches append to that
	 * array and then just notify.
	 */
	private void setAdater(JSONArray array) {
		if (midpos == 0) {
			adater = new ShouYeNewsAdater(getActivity(), array, todayImage);
			listView.setAdapter(adater);
		} else {
			subAdater = new SubNewsAdapter(getActivity(), array);
			listView.setAdapter(subAdater);
		}
	}

	@Override
	public void onRefresh() {
		isLoadMore = false;
		curPage = 1;
		showProgress = false;
		if (midpos == 0) {
			getData();
		} else {
			// In category mode a refresh fetches the banner again as well as the first page of the
			// list.
			GetPageData();
		}
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// The page is advanced before the request, and given back if it fails. Category load-more
		// fetches only the list, not the banner.
		curPage++;
		showProgress = false;
		if (midpos != 0) {
			getCategoryData(midpos + "");
		} else {
			getData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner timer while the fragment is not in the foreground; onResume starts it
		// again.
		ASViewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		ASViewPager.startAutoScroll();
	}
}
