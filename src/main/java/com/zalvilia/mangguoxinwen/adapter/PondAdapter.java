/*
 * Binds a JSONArray of records to list rows, one row per element, showing each record's name,
 * description and image. getView recycles rows through a ViewHolder stored as the view tag. It
 * then reads the element at the row's position and gives its image URL to Picasso, which resizes
 * the image to Constant.IMGWIDTH by Constant.IMGHEIGHT and center-crops it. The isEnterty flag is
 * fixed at construction and only changes the description's text color.
 */
package com.zalvilia.mangguoxinwen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class PondAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mData;
	private LayoutInflater inflater;
	private boolean isEnterty;
	/**
	 * data must be non-null, since getCount calls length() on it. The field holds the caller's
	 * array by reference, so later changes to that array show up on the next redraw.
	 */
	public PondAdapter(Context mContext, JSONArray data, boolean isEnterty) {
		super();
		this.mContext = mContext;
		mData = data;
		this.isEnterty = isEnterty;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The row count follows the array length, so an empty array gives an empty list.
		return mData.length();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned as the item, so callers get an Integer, not the JSON record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		// On first use the row layout is inflated and its four child views are found once. Later
		// calls take the holder from the tag and skip those lookups.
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
		// Every row of one adapter shares the flag. With true, the message is painted grey on each
		// bind; with false, it keeps the color from the layout.
		if(isEnterty){
			viewHolder.message.setTextColor(Color.parseColor("#6B6B6B"));
		}
		// A missing name or description leaves that text empty. A missing image or a bad position
		// jumps to the catch, and the default drawable is shown.
		try {
			JSONObject jsonObject = mData.getJSONObject(position);
			viewHolder.title.setText(jsonObject.optString("name"));
			viewHolder.message.setText(jsonObject.optString("description"));
			String image = jsonObject.getString("image");
			// An empty URL shows the default drawable, replacing a recycled row's image.
			if (!image.isEmpty()) {
				// The placeholder and the error drawable are both the default drawable, so the row
				// shows it while the download runs and also if it fails.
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
