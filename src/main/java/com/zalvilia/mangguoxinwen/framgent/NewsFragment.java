/*
 * Presents news as swipeable tabs, with one PoliticsFragment per column. columnsJson starts with a
 * fixed local column of id 0, and the getHomeColumns response is appended to it. The pager adapter
 * reads its page count, tab titles and page ids from that array. Fragments are cached by id inside
 * the adapter, so selecting a tab calls refreshdata on the same instance the pager shows.
 */
package com.zalvilia.mangguoxinwen.framgent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilia.mangguoxinwen.R;
import com.zalvilia.mangguoxinwen.common.IURL;
import com.zalvilia.mangguoxinwen.common.MyCallback;
import com.zalvilia.mangguoxinwen.common.NetUtils;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.weight.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    private View view;
    private MyPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;

    private JSONArray listjson;
    /**
     * The single source for page count, titles and ids; index 0 is always the local column that
     * initData adds.
     */
    private JSONArray columnsJson = new JSONArray();
    private JSONObject homeColumn = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        findControls(view);
        // initData must run before the request so the local column stays at index 0, ahead of the
        // server columns.
        initData();
        getData();
        RegisterControlsEvent();
        return view;
    }

    private void initData() {
        try {
            homeColumn.put("name", "时政");
            homeColumn.put("id", 0);
            columnsJson.put(homeColumn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        if (NetUtils.isConnected(getActivity())) {
            String url = IURL.getInstance().getHomeColumns();
            IURL.getInstance()
                    .GetData(getActivity(), url, new MyCallback(getActivity(), GetListCallBack, true));
        } else {
            T.showShort(getActivity(), "网络请求失败，请检查网络连接");
        }

    }

    MyCallback.Myback GetListCallBack = new MyCallback.Myback() {
        @Override
        public void execute(JSONObject jsonObject) {
            try {

                if (jsonObject != null) {
                    if (jsonObject.getInt("status") == 200) {
                        listjson = jsonObject.getJSONArray("data");
                        // Server columns are appended rather than replacing existing ones; with 3
                        // returned columns the pager shows 4 tabs.
                        for (int i = 0; i < listjson.length(); i++) {
                            columnsJson.put(listjson.get(i));
                        }
                        // A fresh adapter is built on each successful response and attached before
                        // the tab strip is bound to the pager.
                        mAdapter = new MyPagerAdapter(getChildFragmentManager());
                        mViewPager.setAdapter(mAdapter);
                        tabs.setViewPager(mViewPager);
                        // With N server columns there are N + 1 pages, and a limit of N keeps
                        // every other page alive from any position; for example, 3 columns give 4
                        // pages and a limit of 3.
                        mViewPager.setOffscreenPageLimit(listjson.length());
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Refetches only while just the local column exists (count below 2), which keeps a later
     * response from appending the server columns twice.
     */
    public void refreshdata() {
        if (null == mAdapter) {
            getData();
        } else if (mAdapter.getCount() < 2) {
            getData();
        }
    }

    private void RegisterControlsEvent() {

    }

    private void findControls(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // An alpha of 00 makes the divider fully transparent.
        tabs.setDividerColor(Color.parseColor("#00000000"));
        tabs.setTextColor(Color.parseColor("#616161"));
        tabs.setTextSize(18);
        tabs.setIndicatorColor(Color.parseColor("#FF900B"));
        tabs.setIndicatorHeight(5);
        tabs.setDividerPadding(0);
        tabs.setTabPaddingLeftRight(25);
        tabs.setUnderlineHeight(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The cast holds because getItem only creates PoliticsFragment. It returns the
                // cached fragment for the page's id, which instantiateItem also records for pages
                // restored from saved state, rather than a new one.
                PoliticsFragment fragment = (PoliticsFragment) mAdapter.getItem(i);
                // getItem returns null when the column's id cannot be read.
                if (fragment != null)
                    fragment.refreshdata();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Cache of created pages, shared by getItem and instantiateItem so that each column id
         * maps to one fragment.
         */
        private ArrayList<PoliticsFragment> arrayList = new ArrayList<PoliticsFragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The title stays null when the column has no name.
            String title = null;
            try {
                title = columnsJson.getJSONObject(position).getString("name");
            } catch (JSONException e) {
            }
            return title;
        }


        /**
         * Linear search by id that returns null when the id is absent; duplicate ids in
         * columnsJson would make both pages share the first match.
         */
        public PoliticsFragment getFrament(int id) {
            PoliticsFragment fragment = null;

            for (int i = 0; i < arrayList.size(); i++) {

                fragment = arrayList.get(i);
                if (fragment.getID() == id) {
                    return fragment;
                }

            }

            return null;
        }

        @Override
        public int getCount() {
            // Grows from 1 to N + 1 once the server columns are appended.
            return columnsJson.length();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored from saved state is reattached without getItem; cache it as well.
            PoliticsFragment fragment = (PoliticsFragment) super.instantiateItem(container, position);
            // Adds only unknown ids, keeping at most one cache entry per id.
            if (getFrament(fragment.getID()) == null)
                arrayList.add(fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            PoliticsFragment fragment = null;
            try {
                // Returns the cached fragment for this id when one exists, otherwise creates and
                // caches a new one; a JSONException leaves the result null.
                int id = columnsJson.getJSONObject(position).getInt("id");
                fragment = getFrament(id);
                if (fragment == null) {
                    fragment = PoliticsFragment.newInstance(id);
                    arrayList.add(fragment);
                }


            } catch (JSONException e) {
            }
            return fragment;
        }
    }
}
