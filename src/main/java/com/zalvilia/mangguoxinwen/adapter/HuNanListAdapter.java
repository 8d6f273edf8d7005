/*
 * Supplies a list with a fixed ten rows, each built from the shared pond row layout, and reuses
 * row views through a holder kept in the view's tag. The constructor only stores the context and a
 * layout inflater. No data array is passed in, and getView sets no text or image, so every row
 * shows what the layout itself declares.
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

import org.json.JSONArray;

public class HuNanListAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mData;
	private LayoutInflater inflater;
	private boolean isEnterty;
	/**
	 * The context must be non-null, because LayoutInflater.from needs it to get the inflater that
	 * builds every row.
	 */
	public HuNanListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		isEnterty = false;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The row count is a constant ten, whatever data exists.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as the item, so callers receive an Integer rather than a
		// record.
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
		// A null convertView means there is no row to recycle. The layout is then inflated with
		// attachToRoot false, leaving the list to attach it, and its child views are looked up
		// once and cached in the tag.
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
		
		return convertView;
	}
	public class ViewHolder{
		TextView title;
		TextView message;
		ImageView image;
		LinearLayout mLayout;
	}
}
