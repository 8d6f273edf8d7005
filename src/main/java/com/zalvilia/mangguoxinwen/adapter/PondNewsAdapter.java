/*
 * Binds a JSONArray of news records to list rows, each showing a title and a cover thumbnail. It
 * uses the same pond row layout and the same tag-held ViewHolder as the other list adapters.
 * getItem returns the record object for a position, and getView reads the same element to fill the
 * row. Cover images are loaded by Picasso, resized to Constant.IMGWIDTH by Constant.IMGHEIGHT and
 * center-cropped.
 */
package com.zalvilia.mangguoxinwen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilia.mangguoxinwen.R;
import com.zalvilia.mangguoxinwen.common.Constant;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class PondNewsAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mData;
	private LayoutInflater inflater;
	
	/**
	 * data must be non-null, because getCount calls length() on it.
	 */
	public PondNewsAdapter(Context mContext, JSONArray data) {
		super();
		this.mContext = mContext;
		mData = data;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.length();
	}
	
	@Override
	public JSONObject getItem(int position) {
		JSONObject jsonObject = null;
		try {
			jsonObject = mData.getJSONObject(position);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the array's order is
		// unchanged.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		// A fresh row is inflated and its child views are cached in the tag. A recycled row reuses
		// the cached holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pond_adapter_layout, parent,false);
			viewHolder.title = (TextView) convertView.findViewById(R.id.pond_adapter_layout_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.pond_adapter_layout_imger);
			viewHolder.message = (TextView) convertView.findViewById(R.id.pond_adapter_layout_message);
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.pond_adapter_layout_message_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A missing "title" leaves the title empty; a missing "cover_image" lands in the catch,
		// which shows the default drawable instead of the thumbnail.
		try {
			JSONObject jsonObject = mData.getJSONObject(position);
			// Only the title and image are bound. The message view is found but not written, so it
			// keeps whatever text the layout, or a recycled row, already holds.
			viewHolder.title.setText(jsonObject.optString("title"));
			String image = jsonObject.getString("cover_image");
			// An empty cover URL shows the default drawable, replacing a recycled row's image.
			if (!image.isEmpty()) {
				// The default drawable serves as both the loading placeholder and the failure
				// image.
				Picasso.with(mContext).load(image).resize(Constant.IMGWIDTH, Constant.IMGHEIGHT).centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian).into(viewHolder.image);
			} else {
				Picasso.with(mContext).load(R.drawable.morentupian).into(viewHolder.image);
			}
		} catch (Exception e) {
			Picasso.with(mContext).load(R.drawable.morentupian).into(viewHolder.image);
		}
		return convertView;
	}
	public class ViewHolder{
		TextView title;
		TextView message;
		ImageView image;
		LinearLayout mLayout;
	}
}
