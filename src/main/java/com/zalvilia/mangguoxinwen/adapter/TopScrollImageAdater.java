/*
 * Feeds a paging banner in which each page shows an image taken from a JSONArray record, and
 * tapping the image opens a detail screen for that record. The ispondenter flag is fixed at
 * construction and selects both the record shape and the target screen. When it is true, the page
 * reads "image", hides the title strip, and a tap starts PondNewsActivity with the record's id and
 * name. When it is false, the page reads "title" and "cover_image", and a tap starts MainNewsShow
 * with the id. getView reuses a passed-in page view when one is given and rebinds it on every
 * call.
 */
package com.zalvilia.mangguoxinwen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilia.common.widget.autoscrollviewpager.RecyclingPagerAdapter;
import com.zalvilia.mangguoxinwen.MainNewsShow;
import com.zalvilia.mangguoxinwen.PondNewsActivity;
import com.zalvilia.mangguoxinwen.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopScrollImageAdater extends RecyclingPagerAdapter{
	private Context mContext; 
	private JSONArray arrData;
	/**
	 * A boxed Boolean, unboxed in getView and in onClick. A null here throws NullPointerException
	 * inside both try blocks, so every page shows the default drawable and taps do nothing.
	 */
	private Boolean ispondenter;
	
	 private LayoutInflater mInflater;

	private boolean isInfiniteLoop;
	
	
	public TopScrollImageAdater(Context context,
			JSONArray arr,Boolean ispondenter) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.arrData = arr;
		this.ispondenter = ispondenter;
	}

	@Override
	public int getCount() {
		// When isInfiniteLoop is true the count is Integer.MAX_VALUE. Positions past the array end
		// then make getJSONObject throw, which getView catches by showing the default drawable.
		return isInfiniteLoop ? Integer.MAX_VALUE : arrData.length();
	}
	
	public JSONObject getItem(int position) {
		// Returns null for an out-of-range position or a non-object element, since the exception
		// is swallowed.
		JSONObject jsObject = null;
		try {
			jsObject = arrData.getJSONObject(position);
		} catch (Exception e) {
		}
		return jsObject;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup container) {
		if(view == null){
            // Inflating with a null root means the XML root's own layout_ attributes are not
            // turned into layout params.
            view = mInflater.inflate(R.layout.adater_topscroll_image,null);
        }
        // No holder is kept, so the three views are looked up again on every bind.
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
        TextView title = (TextView) view.findViewById(R.id.title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        
			
			
			try {
				JSONObject jsObject = null;
				if (ispondenter) {
					// A record without "image", or a position past the end, throws here and lands
					// in the catch, which shows the default drawable.
					String image = arrData.getJSONObject(position).getString("image");
					linearLayout.setVisibility(View.GONE);
					if (!image.isEmpty()) {
						Picasso.with(mContext).load(image).placeholder(R.drawable.morentupian).into(imgView);
					} else {
						Picasso.with(mContext).load(R.drawable.morentupian).into(imgView);
					}
				}else {
					jsObject = arrData.getJSONObject(position);
					// A missing "title" gives an empty title. A missing "cover_image" throws on
					// the next line and shows the default drawable.
					title.setText(jsObject.optString("title"));
					String image = jsObject.getString("cover_image");
					if (!image.isEmpty()) {
						Picasso.with(mContext).load(image).placeholder(R.drawable.morentupian).into(imgView);
					} else {
						Picasso.with(mContext).load(R.drawable.morentupian).into(imgView);
					}
				}
			} catch (Exception e) {
				Picasso.with(mContext).load(R.drawable.morentupian).into(imgView);
			}
		
		// Each bind sets a new listener, replacing the one from a recycled page. The listener
		// captures the final position, so a tap opens the record this page now shows.
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent mIntent = new Intent(mContext,MainNewsShow.class);
					// Any JSON failure, such as a bad position or a missing "id" or "name", is
					// swallowed by the catch, and the tap starts nothing.
					JSONObject jsonObject = arrData.getJSONObject(position);
					if(!ispondenter){
						if (jsonObject != null) {
							mIntent.putExtra("id", jsonObject.getString("id"));
							mContext.startActivity(mIntent);
						}
					}else {
						Intent intent = new Intent(mContext,PondNewsActivity.class);
						String id = jsonObject.getString("id");
						String title = jsonObject.getString("name");
						intent.putExtra("classifyid", id);
						intent.putExtra("classifytitle", title);
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}
	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}
}
