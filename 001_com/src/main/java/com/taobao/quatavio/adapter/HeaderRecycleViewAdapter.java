/*
 * Feeds a RecyclerView one caller-supplied header view at position 0, followed by one
 * outdoor_search_gridview_item cell per OutdoorBrandsInfo. Adapter positions are therefore one
 * ahead of data indexes. The header has view type 0 and is never bound. Item cells show the store
 * name and a logo, and report clicks through an AdapterView.OnItemClickListener using the data
 * index.
 */
package com.taobao.quatavio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.OutdoorBrandsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecycleViewAdapter extends RecyclerView.Adapter<HeaderRecycleViewAdapter.ItemHolder>{

	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_ITEM = 1;
	/**
	 * Used as-is for the header holder; this adapter never inflates or binds it.
	 */
	private final View header;
	private final List<OutdoorBrandsInfo> data;
	private AdapterView.OnItemClickListener onItemClickListener;

	public static class ItemHolder extends RecyclerView.ViewHolder{

		public ImageView imageView;
		public TextView textView;

		/**
		 * If the header lacks these ids the fields are null, which is harmless because header
		 * holders are never bound.
		 */
		public ItemHolder(View itemView) {
			super(itemView);
			imageView = (ImageView)itemView.findViewById(R.id.outdoor_search_action_imageview);
			textView = (TextView) itemView.findViewById(R.id.outdoor_search_action_textview);
		}
	}


	public HeaderRecycleViewAdapter(View header,ArrayList<OutdoorBrandsInfo> data){
		// Both are required, since the item count and binding read them without null checks.
		if(header == null || data == null){
			throw new IllegalArgumentException("header and data may not be null");
		}

		this.header = header;
		this.data = data;
	}
	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Chosen by view type, so the header view is only used where getItemViewType reported
		// position 0.
		View view = viewType == ITEM_VIEW_TYPE_HEADER ? header :
				LayoutInflater.from(parent.getContext()).inflate(R.layout.outdoor_search_gridview_item, parent, false);
		ItemHolder vh = new ItemHolder(view);
		return vh;
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		onItemClickListener = listener;
	}
	
	@Override
	public void onBindViewHolder(final ItemHolder holder, final int position) {
		if (isHeader(position)) {
			return;
		}

		// Maps an adapter position to a data index: with the header at 0, position 3 reads
		// data.get(2).
		final int realPosition = position - 1;
		OutdoorBrandsInfo brandsInfo = data.get(realPosition);
		holder.textView.setText(brandsInfo.storeName);
		// A non-empty URL is loaded through MJUrlImageView, so the layout's image view must be
		// that type. A null or empty URL falls back to the red brand logo drawable.
		if(!TextUtils.isEmpty(brandsInfo.logoUrl)){
			((MJUrlImageView)holder.imageView).setImageUrl(brandsInfo.logoUrl);
		} else {
			holder.imageView.setImageResource(R.drawable.icon_brand_logo_red);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					// Passes null as the AdapterView, the data index as the position, and the id
					// from getItemId, which this class does not override.
					onItemClickListener.onItemClick(null,holder.itemView,realPosition,getItemId(position));
				}
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header: 3 brands give 4 items, and an empty list still shows the
		// header.
		return data.size() + 1;
	}

	public boolean isHeader(int position) {
		return position == 0;
	}
}
