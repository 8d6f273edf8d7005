/*
 * Hosts a three-page ViewPager of news, column and prize fragments, with a row of three buttons
 * acting as tabs. The static index savestate says which page is selected. onPageSelected writes
 * it, initBtnInfo paints the buttons from it, and the instance-state methods save and restore it.
 * A broadcast receiver and the static Constant.news_id both lead to openNewsShow, which opens an
 * article in its own activity. Constant.mainActivityOpen is set to "true" in onCreate and to
 * "false" in onDestroy.
 */
package com.zalvilia.mangguoxinwen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zalvilia.mangguoxinwen.adapter.FragmentMyAdapter;
import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.framgent.ColumnFragment;
import com.zalvilia.mangguoxinwen.framgent.NewsFragment;
import com.zalvilia.mangguoxinwen.framgent.PrizeFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ArrayList<Fragment> list;
	private NewsFragment newsFragment;
	private ColumnFragment columnFragment;
	private PrizeFragment prizeFragment;
	private Button btnNews;
	private Button btnColumn;
	private Button btnPrize;
	/**
	 * Selected page index, 0 to 2; initBtnInfo styles the buttons from it.
	 */
	private int savestate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored index is read before the first initBtnInfo call, so after recreation the
		// matching button starts highlighted.
		if (savedInstanceState != null) {
			savestate = savedInstanceState.getInt("savestate");
		}
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);// U盟自动升级
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		// Must run before initFragment, which uses mViewPager, and before initBtnInfo, which uses
		// the buttons.
		findControls();
		IntentFilter noticeClickFilter = new IntentFilter(
				Constant.MSG_NOTICITY_CLICK);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(noticeClickReceiver, noticeClickFilter);
		Constant.mainActivityOpen = "true";
		initFragment();
		// A pending article id above zero is opened once, then reset to 0 so a later onCreate does
		// not open it again.
		if (Constant.news_id > 0) {
			openNewsShow("" + Constant.news_id);
			Constant.news_id = 0;
		}
		initBtnInfo();
	}

	private void findControls() {
		btnNews = (Button) findViewById(R.id.activity_main_btnnews);
		btnColumn = (Button) findViewById(R.id.activity_main_btncolumn);
		btnPrize = (Button) findViewById(R.id.activity_main_btnprize);
		mViewPager = (ViewPager) findViewById(R.id.activity_main_viewpager);
	}

	private void initFragment() {
		// After recreation the fragments restored by the manager are already set by
		// onAttachFragment; the pager shows those, so only missing ones are created.
		if (newsFragment == null)
			newsFragment = new NewsFragment();
		if (columnFragment == null)
			columnFragment = new ColumnFragment();
		if (prizeFragment == null)
			prizeFragment = new PrizeFragment();
		list = new ArrayList<Fragment>();
		list.add(newsFragment);
		list.add(columnFragment);
		list.add(prizeFragment);
		mViewPager.setAdapter(new FragmentMyAdapter(getSupportFragmentManager(),
				list));
		// With three pages the limit is 2, so no page is ever torn down for being off screen.
		mViewPager.setOffscreenPageLimit(list.size() - 1);
		mViewPager.addOnPageChangeListener(this);
	}

	/**
	 * Matches each attached fragment by runtime type and stores it in the field, so the list and
	 * the refresh calls use the instances the fragment manager holds.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof NewsFragment) {
			newsFragment = (NewsFragment) fragment;
		} else if (fragment instanceof ColumnFragment) {
			columnFragment = (ColumnFragment) fragment;
		} else if (fragment instanceof PrizeFragment) {
			prizeFragment = (PrizeFragment) fragment;
		}
	}

	BroadcastReceiver noticeClickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the extra is absent, null is passed on as the id.
			String articleid = intent.getStringExtra("articleid");
			openNewsShow(articleid);
		}
	};

	/**
	 * The article id travels to MainNewsShow as the string extra "id".
	 */
	void openNewsShow(String newsid) {
		Intent mIntent = new Intent(this, MainNewsShow.class);
		mIntent.putExtra("id", newsid);
		startActivity(mIntent);

	}

	/**
	 * setCurrentItem triggers onPageSelected when the page changes, and that call updates
	 * savestate and the buttons; this handler then only refreshes the fragment's data.
	 */
	public void onNewsClick(View view) {
		mViewPager.setCurrentItem(0);
		newsFragment.refreshdata();
	}

	public void onColumnClick(View view) {
		mViewPager.setCurrentItem(1);
		columnFragment.refreshdata();
	}

	public void onPrizeClick(View view) {
		mViewPager.setCurrentItem(2);
		prizeFragment.refreshdata();
	}

	/**
	 * The button at index savestate gets orange text (0xffff6d00) and its selected icon; the other
	 * two get black text and their normal icons. setCompoundDrawables draws with the drawable's
	 * own bounds, so each icon's bounds are first set to its minimum size, otherwise it would have
	 * zero size. Any value outside 0 to 2 leaves the buttons as they are.
	 */
	private void initBtnInfo() {
		Drawable imgDrawable;
		if (savestate == 0) {
			btnNews.setTextColor(0xffff6d00);
			imgDrawable = getResources().getDrawable(R.drawable.news_selected);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnNews.setCompoundDrawables(null, imgDrawable, null, null);
			btnColumn.setTextColor(0xff000000);
			btnPrize.setTextColor(0xff000000);
			imgDrawable = getResources()
					.getDrawable(R.drawable.column_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnColumn.setCompoundDrawables(null, imgDrawable, null, null);
			imgDrawable = getResources().getDrawable(R.drawable.prize_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnPrize.setCompoundDrawables(null, imgDrawable, null, null);
		} else if (savestate == 1) {
			btnColumn.setTextColor(0xffff6d00);
			imgDrawable = getResources()
					.getDrawable(R.drawable.column_selected);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnColumn.setCompoundDrawables(null, imgDrawable, null, null);
			btnNews.setTextColor(0xff000000);
			btnPrize.setTextColor(0xff000000);
			imgDrawable = getResources().getDrawable(R.drawable.news_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnNews.setCompoundDrawables(null, imgDrawable, null, null);
			imgDrawable = getResources().getDrawable(R.drawable.prize_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnPrize.setCompoundDrawables(null, imgDrawable, null, null);
		} else if (savestate == 2) {
			btnPrize.setTextColor(0xffff6d00);
			imgDrawable = getResources().getDrawable(R.drawable.prize_selected);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnPrize.setCompoundDrawables(null, imgDrawable, null, null);
			btnNews.setTextColor(0xff000000);
			btnColumn.setTextColor(0xff000000);
			imgDrawable = getResources().getDrawable(R.drawable.news_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnNews.setCompoundDrawables(null, imgDrawable, null, null);
			imgDrawable = getResources().getDrawable(R.drawable.column_normal);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			btnColumn.setCompoundDrawables(null, imgDrawable, null, null);
		}

	}

	/**
	 * Hands the clicked view on to the column fragment.
	 */
	public void onColumnItemClick(View view) {
		columnFragment.onColumnItemClick(view);
	}

	/**
	 * Written by the background reset thread and read on the UI thread, hence volatile; 1 means a
	 * first press is waiting.
	 */
	private volatile int mBackKeyPressedTimes = 0;

	// A second back press within two seconds exits
	@Override
	public void onBackPressed() {
		if (mBackKeyPressedTimes == 0) {
			T.showShort(this, "再按一次退出芒果新闻");
			mBackKeyPressedTimes = 1;
			// After 2000 ms the flag is cleared in finally, so it is reset even if the sleep is
			// interrupted.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						mBackKeyPressedTimes = 0;
					}
				}
			}.start();
			return;
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(noticeClickReceiver);
		Constant.mainActivityOpen = "false";
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate and onRestoreInstanceState read back.
		outState.putInt("savestate", savestate);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The index is read again and the buttons are repainted.
		savestate = savedInstanceState.getInt("savestate");
		initBtnInfo();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Only positions 0 to 2 exist; each one stores its index and repaints the buttons.
		switch (pos) {
		case 0:
			savestate = 0;
			initBtnInfo();
			break;
		case 1:
			savestate = 1;
			initBtnInfo();
			break;
		case 2:
			savestate = 2;
			initBtnInfo();
			break;
		}
	}

}
