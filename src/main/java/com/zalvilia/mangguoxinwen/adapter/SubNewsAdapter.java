/*
 * Binds a JSONArray of news records to list rows, each showing a title and a cover thumbnail.
 * Every getView call recycles or inflates a row through a tag-held ViewHolder. It then resets
 * visibility and the image size, so state from a row's earlier position does not leak. Covers are
 * loaded with Picasso at Constant.IMGWIDTH by Constant.IMGHEIGHT, center-cropped. The default
 * drawable is used while loading and for an empty cover URL.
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
import com.zalvilia.mangguoxinwen.common.DensityUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubNewsAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mData;
	private LayoutInflater inflater;
	/**
	 * data must be non-null, because getCount calls length() on it. The array is held by reference
	 * and not copied.
	 */
	public SubNewsAdapter(Context mContext, JSONArray data) {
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Besides the four shared views, todayImg must exist in the layout. If it is missing, the
		// lookup returns null and the setVisibility call below throws.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pond_adapter_layout, parent,false);
			viewHolder.title = (TextView) convertView.findViewById(R.id.pond_adapter_layout_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.pond_adapter_layout_imger);
			viewHolder.message = (TextView) convertView.findViewById(R.id.pond_adapter_layout_message);
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.pond_adapter_layout_message_layout);
			viewHolder.todayImg = (ImageView) convertView.findViewById(R.id.pond_adapter_layout_todayimg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so a recycled row always ends with the message layout visible and
		// the today image gone.
		viewHolder.mLayout.setVisibility(View.VISIBLE);
		viewHolder.todayImg.setVisibility(View.GONE);
		// New LinearLayout params from DensityUtils.dp2px on 90 and 68 replace any size a recycled
		// row carried.
		viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 90.0f),DensityUtils.dp2px(mContext, 68.0f)));
					int position1 = position;
					
					try {
						JSONObject jsonObject = mData.getJSONObject(position1);
						viewHolder.title.setText(jsonObject.optString("title"));
						// The loaded bitmap already has the IMGWIDTH by IMGHEIGHT shape from
						// resize plus centerCrop. FIT_CENTER scales it to sit inside the view's
						// box.
						viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
						String image = jsonObject.getString("cover_image");
						// This load sets a placeholder but no error drawable.
						if (viewHolder.image != null && !image.isEmpty()) {
							Picasso.with(mContext).load(image).resize(Constant.IMGWIDTH, Constant.IMGHEIGHT).centerCrop().placeholder(R.drawable.morentupian).into(viewHolder.image);
						} else if (viewHolder.image != null) {
							Picasso.with(mContext).load(R.drawable.morentupian).into(viewHolder.image);
						}
					} catch (Exception e) {
						if (viewHolder.image != null) {
							Picasso.with(mContext).load(R.drawable.morentupian).into(viewHolder.image);
						}
					}
		return convertView;
	}
	public class ViewHolder{
		TextView title;
		TextView message;
		ImageView image;
		LinearLayout mLayout;
		ImageView todayImg;
		LinearLayout todayLayout;
	}
}
