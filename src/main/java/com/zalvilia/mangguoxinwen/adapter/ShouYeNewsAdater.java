/*
 * Binds a JSONArray of news records to list rows showing a title and a cover image. It also takes
 * a todayImage string at construction. Each getView call first gets a row, either fresh or
 * recycled through a tag-held ViewHolder. It then resets the row's visibility and image size
 * before binding, so a recycled row does not carry layout state from its earlier position. The
 * cover is loaded by Picasso at Constant.IMGWIDTH by Constant.IMGHEIGHT, center-cropped, with the
 * default drawable used while loading and for an empty or missing URL.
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

public class ShouYeNewsAdater extends BaseAdapter {
	private Context mContext;
	private JSONArray mData;
	private LayoutInflater inflater;
	private String todayImage;
	/**
	 * data must be non-null, since getCount calls length() on it.
	 */
	public ShouYeNewsAdater(Context mContext, JSONArray data,String todayImage) {
		super();
		this.mContext = mContext;
		mData = data;
		this.todayImage = todayImage;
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
		// The row layout must contain pond_adapter_layout_todayimg. If it does not, todayImg is
		// null and the setVisibility call below throws for every row.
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
		// These resets run on every call, fresh or recycled: the message layout is shown and the
		// today image is hidden.
		viewHolder.mLayout.setVisibility(View.VISIBLE);
		viewHolder.todayImg.setVisibility(View.GONE);
		// The image gets fresh LinearLayout params each time, built from 90 and 68 passed through
		// DensityUtils.dp2px, so any earlier size on a recycled row is overwritten.
		viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 90.0f),DensityUtils.dp2px(mContext, 68.0f)));
					int position1 = position;
					
					try {
						JSONObject jsonObject = mData.getJSONObject(position1);
						viewHolder.title.setText(jsonObject.optString("title"));
						// Picasso's resize plus centerCrop already produces an IMGWIDTH by
						// IMGHEIGHT bitmap. FIT_CENTER then scales that bitmap to fit inside the
						// image view's box.
						viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
						String image = jsonObject.getString("cover_image");
						// No error drawable is set on this load, unlike the empty-URL branch,
						// which explicitly loads the default drawable.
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
