/*
 * Shows the column list fetched from the getColumn endpoint: one response fills both an
 * auto-scrolling banner at the top and the list, and tapping a list row opens PondNewsActivity for
 * that column. onCreateView looks up views, sizes the banner, configures the list and starts the
 * request. The response callback stores the array in listArray, which the click handler later
 * reads by position.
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
import com.zalvilia.mangguoxinwen.common.NetUtils;
import com.zalvilia.mangguoxinwen.common.T;
import com.zalvilia.mangguoxinwen.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private XListView mListView;
    private FrameLayout headView;
    private AutoScrollViewPager ASViewPager;
    private CirclePageIndicator indic;
    private PondAdapter mAdapter;
    private View mimageview;
    private TopScrollImageAdater topAdater;
    private JSONArray listArray;
    /**
     * Name and textTag are parallel arrays: the title at each index belongs to the id at the same
     * index in textTag.
     */
    private String[] Name = new String[]{"新闻联播", "经视播报", "经视新闻", "新闻大求真", "新闻当事人", "公共邦女郎",
            "都市一时间", "午间新闻", "平民英雄"};
    private String[] textTag = new String[]{"31", "37", "36", "33", "32", "39",
            "38", "35", "34"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_prize, container, false);
        // FindControls must run first, because the sizing and event setup use the views it
        // assigns.
        FindControls(view);
        initSurfaceView();
        RegisterControlsEvent();
        getData();
        return view;
    }

    private void RegisterControlsEvent() {
        // Pull-to-refresh and load-more are off, so content arrives only through getData.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
    }

    private void initSurfaceView() {
        WindowManager wm = this.getActivity()
                .getWindowManager();

        int w = wm.getDefaultDisplay().getWidth();
        // Keeps the banner at a 9:20 height-to-width ratio; multiplying before dividing keeps
        // integer precision, e.g. a width of 1080 gives 9 * 1080 / 20 = 486.
        int height = Constant.TOPHEIGHT * w / Constant.TOPWIDTH;

        // The cast requires headView's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headView.getLayoutParams();
        lp.width = w;
        lp.height = height;
        headView.setLayoutParams(lp);
        mimageview.setVisibility(View.GONE);

    }

    private void FindControls(View view) {
        mimageview = view.findViewById(R.id.fragmant_imageView);
        mListView = (XListView) view.findViewById(R.id.fragment_prize_listview);
        headView = (FrameLayout) view.findViewById(R.id.frament_prize);
        ASViewPager = (AutoScrollViewPager) view.findViewById(R.id.fragment_prize_viewpager);
        indic = (CirclePageIndicator) view.findViewById(R.id.fragment_prize_viewindic);
    }

    /**
     * Refetches only while nothing has loaded, so a populated list is not reloaded.
     */
    public void refreshdata() {

        if (mAdapter == null) {
            getData();
        } else if (mAdapter.getCount() == 0) {
            getData();
        }
    }

    private void getData() {
        if (NetUtils.isConnected(getActivity())) {
            String url = IURL.getInstance().getColumn();
            // Passing true makes MyCallback show a loading dialog, which its execute dismisses.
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
                    Log.i("aini", "ColumnFragment+jsonObject" + jsonObject);
                    // Only status 200 with a non-empty data array changes the views; missing keys
                    // throw and are swallowed below, leaving the screen as it was.
                    if (jsonObject.getInt("status") == 200) {

                        listArray = jsonObject.getJSONArray("data");
                        if (listArray != null && listArray.length() > 0) {
                            // The same array backs both the banner pager and the list.
                            setBannerData(listArray);
                            setAdater(listArray);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    private void setAdater(JSONArray array) {
        mAdapter = new PondAdapter(getActivity(), array, true);
        mListView.setAdapter(mAdapter);
    }

    private void setBannerData(JSONArray array) {
        topAdater = new TopScrollImageAdater(getActivity(), array, true);
        ASViewPager.setAdapter(topAdater);
        indic.setViewPager(ASViewPager);
        // The interval is set before auto-scroll starts, and the pager is then returned to its
        // first page.
        ASViewPager.setInterval(Constant.AUTO_SCROLL_TIME);
        ASViewPager.startAutoScroll();
        ASViewPager.setCurrentItem(0);

    }

    public void onColumnItemClick(View view) {

    }

    /**
     * Scans every entry, so the last match wins; "37" matches index 1 and returns Name[1], and an
     * unknown id returns an empty string.
     */
    private String settitle(String colmunid) {
        String titele = "";
        for (int i = 0; i < textTag.length; i++) {
            if (textTag[i].equals(colmunid)) {
                titele = Name[i];
            }

        }

        return titele;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String colmunid = "";
        String colmunname = "";
        try {
            // List positions are offset by one from listArray, so position 1 reads index 0; if
            // either key is missing, the empty defaults are still sent.
            colmunname = listArray.getJSONObject(pos - 1).getString("name");
            colmunid = listArray.getJSONObject(pos - 1).getString("id");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), PondNewsActivity.class);
        // PondNewsActivity receives the column under the keys classifyid and classifytitle.
        intent.putExtra("classifyid", colmunid);
        intent.putExtra("classifytitle", colmunname);
        startActivity(intent);
    }


}
