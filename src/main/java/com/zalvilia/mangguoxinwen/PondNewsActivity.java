/*
 * Shows one news category: a banner pager whose request asks for five images, above a
 * pull-to-refresh list of articles fetched eight per page. onCreate reads the category id and
 * title from the intent, binds the views and listeners, sizes the banner header to the screen,
 * then requests the list and the banner. Each request goes through IURL with a MyCallback; its
 * execute stops the list's refresh animations and fills an adapter. Refresh goes back to page one
 * and replaces the list, while load-more appends the next page's rows. Tapping a row opens
 * MainNewsShow with that article's id.
 */
package com.zalvilia.mangguoxinwen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilia.common.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zalvilia.common.widget.autoscrollviewpager.CirclePageIndicator;
import com.zalvilia.mangguoxinwen.adapter.PondNewsAdapter;
import com.zalvilia.mangguoxinwen.adapter.TopScrollImageAdater;
import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.common.IURL;
import com.zalvilia.mangguoxinwen.common.MyCallback;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PondNewsActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener,View.OnClickListener {
    // 和热点新闻头部大致相同，数据为分类列表的数据
	private AutoScrollViewPager ASViewPager;
    private CirclePageIndicator indic;
    private FrameLayout headView;
    
    private TextView mTitle;
	private ImageView mReturn;
    
	private XListView mListView;
	private boolean isDragging = false;
	
	/**
	 * Sets the list callback's mode. When true, the callback appends the returned rows and rolls
	 * curPage back on failure; when false, it replaces listArray. It stays true after a load-more
	 * until onRefresh clears it.
	 */
	private Boolean isLoadMore = false;
    private PondNewsAdapter mAdapter;//分类新闻适配器
    private TopScrollImageAdater topAdater;//顶部滑动适配器
    
    private String id;
    /**
     * Load-more puts new rows into this array, the one last passed to setAdater, and then calls
     * notifyDataSetChanged.
     */
    private JSONArray listArray;
    private JSONArray bannerArray;
    private String bannerSize="5";
    /**
     * One-based page number sent with each list request. Example: after two successful load-mores
     * it is 3. If the page-4 request then fails, it goes back from 4 to 3, so the next load-more
     * asks for page 4 again.
     */
    private int curPage = 1;
    

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pond_news_layout_activity);
		
		Intent mIntent = getIntent();
		id = mIntent.getStringExtra("classifyid");
		
		findControls();
		RegisterControlsEvent();
		
		initSurfaceView();
		String title = mIntent.getStringExtra("classifytitle");
		if(title!=null){
			mTitle.setText(title);
		}
		GetPageData();
		
	}
    
	 /**
     * 获取界面数据
     * */
		private void GetPageData() {	
			// Both requests show the progress dialog here. onLoadMore calls getCategoryData alone,
			// without the dialog.
			getCategoryData(id, true);
			getBannerData(true);
		}
		
		/**
		 * 初始化标题图片显示表面region
		 */
		private void initSurfaceView(){
			WindowManager wm = this.getWindowManager();
			
			// The height keeps the TOPHEIGHT to TOPWIDTH ratio. Multiplying first means integer
			// division truncates only once: a 1080-pixel width gives 1080 × TOPHEIGHT / TOPWIDTH.
			int w = wm.getDefaultDisplay().getWidth();
			
			//按屏幕宽度等比计算头部高度
			int height = Constant.TOPHEIGHT * w / Constant.TOPWIDTH;
		
			// The cast requires headView's parent to be a LinearLayout; any other parent type
			// throws ClassCastException here.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headView.getLayoutParams();
			lp.width = w;
			lp.height = height;
			headView.setLayoutParams(lp);
		}
		
		
		/**
		 * 获取滚动图片数据
		 * @param ishow 是否显示加载进度对话框
		 */
		private void getBannerData(boolean ishow){
			MyCallback.Myback GetBannerCallBack = new MyCallback.Myback() {
				@Override
				public void execute(JSONObject jsonObject) {
				onLoad();
				// A null response or a non-200 status leaves the current banner as it is, and
				// exceptions while parsing are dropped without a log.
				if (jsonObject == null){
				} else {
				    Log.i("getBannerData", "getBannerData+jsonObject" + jsonObject);
				    try {
						if(jsonObject.getInt("status") == 200){

							bannerArray = jsonObject.getJSONArray("data");
							setBannerData(bannerArray);
					   
					    }
				    } catch (Exception e) {
				
				    }

				 }	
				}
			};
		
		
		// Uses the same category id read in onCreate, so the banner and the list follow one
		// category.
		String url = IURL.getInstance().getBanner(id,bannerSize);
		IURL.getInstance().GetData(this, url, new MyCallback(this,GetBannerCallBack,ishow));
		    
		}
		
		
		/**
		 * 获取分类数据
		 * @param id 分类id
		 * @param isshow 是否显示加载进度对话框
		 */
		private void getCategoryData(String id,boolean isshow){
			MyCallback.Myback GetCategoryCallBack = new MyCallback.Myback() {
				@Override
				public void execute(JSONObject jsonObject) {
					onLoad();
					// A failed load-more gives its page back, so the next one asks for it again.
					if (isLoadMore && (jsonObject == null || jsonObject.optInt("status") != 200))
						curPage--;
					// Only a null response shows the network-failure toast; a non-200 status
					// leaves the screen unchanged.
					if (jsonObject == null){
						T.showShort(PondNewsActivity.this, "网络请求失败，请检查网络连接");
					} else {
					    try {
					    	if(jsonObject.getInt("status") == 200){
					    		JSONObject articlesObject = jsonObject.getJSONObject("data");
							    
							    // Load-more copies the new page's rows into listArray one at a
							    // time. It needs an earlier first page to have set listArray and
							    // mAdapter; otherwise the NullPointerException is caught and
							    // printed below.
							    if(isLoadMore){
							    	 JSONArray mlistArray = articlesObject.getJSONArray("list");
							         for (int i = 0; i < mlistArray.length(); i++) {	
							        	 listArray.put(mlistArray.get(i));
							         }
							         mAdapter.notifyDataSetChanged();   
							    }else{
							    	listArray = articlesObject.getJSONArray("list");
							    	// An empty first page replaces listArray but does not build a
							    	// new adapter.
							    	if(listArray.length()>0){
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
			
			// Asks for page curPage with a page size of eight. For load-more, curPage has already
			// been advanced before this runs.
			String url = IURL.getInstance().getCategory(id, "",curPage, "8");
			IURL.getInstance().GetData(this, url, new MyCallback(this,GetCategoryCallBack,isshow));
			
		}
		
		/**
		 * 设置适配器
		 * @param array 文章列表数据
		 */
	    private void setAdater(JSONArray array){
	    	mAdapter = new PondNewsAdapter(this,array);
		    mListView.setAdapter(mAdapter);
	    }
	    
	    /**
		 * 设置滚动图片数据
		 * @param array 滚动图片联网获取的数据
		 */
	    private void setBannerData(JSONArray array){
	    	// Each banner load builds a new pager adapter, re-links the indicator, goes back to
	    	// the first image and restarts auto-scroll, so a refresh starts the banner from its
	    	// beginning.
	    	topAdater = new TopScrollImageAdater(this,array,false);
    		ASViewPager.setAdapter(topAdater);
	    	indic.setViewPager(ASViewPager);
	    	
	    	ASViewPager.setInterval(Constant.AUTO_SCROLL_TIME);
		    ASViewPager.startAutoScroll();
		    ASViewPager.setCurrentItem(0);
			
		}
	    
	    /**
		 * 注册各类事件
		 * */
		private void RegisterControlsEvent() {
			

			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(true);
			mListView.setXListViewListener(this);
			mListView.setOnItemClickListener(this);
			mReturn.setOnClickListener(this) ;
		}
	
	
	/**
	 * 查找控件
	 * */
	private void findControls() {
		ASViewPager = (AutoScrollViewPager) findViewById(R.id.pond_news_viewpager);
		indic = (CirclePageIndicator) findViewById(R.id.pond_news_viewindic);
		
		mListView = (XListView) findViewById(R.id.pond_news_layout_activity_listview);
		mReturn = (ImageView)findViewById(R.id.activity_common_return);
		mTitle = (TextView)findViewById(R.id.activity_common_title);
		headView = (FrameLayout)findViewById(R.id.pond_news_layout_activity_headview);
	}
	
	/** 停止刷新动画 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Intent intent = new Intent(this, MainNewsShow.class);
		String id="";
		try {
			// Subtracts one from the list position to get the adapter row. If the row has no id,
			// the JSONException leaves id empty and no screen opens.
			id = mAdapter.getItem(pos-1).getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!id.isEmpty()){
			intent.putExtra("id", id);
			startActivity(intent);
		}
	}
	
   

	@Override
	public void onRefresh() {
		// Clearing isLoadMore first makes the list callback replace listArray rather than append
		// to it; the banner is fetched again as well.
		isLoadMore = false;
		curPage = 1;
		GetPageData();
		
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request; the callback then appends the rows, or gives
		// the page back if the request fails.
		curPage++;
        isLoadMore = true;
        getCategoryData(id, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_common_return:
			finish();
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// Auto-scroll pauses while the screen is hidden and restarts in onResume.
		ASViewPager.stopAutoScroll();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		ASViewPager.startAutoScroll();
	}
    
}
