/*
 * Backs a list view with one row per LogisticsInfo, inflated from order_detail_goods. getCount
 * treats a null list as empty. getView inflates a row once and keeps a HolderOrderGoods with its
 * goods LinearLayout as the view tag, then takes it back from the tag on reuse. The row's content
 * isn't set from the list entry in this code.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.LogisticsInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;

import java.util.ArrayList;

public class OrderDetailGoodsAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext = null;
	private ArrayList<LogisticsInfo> mListData;

	
	public OrderDetailGoodsAdapter(Context context, ArrayList<LogisticsInfo> data){
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mListData = data;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return (mListData!=null)?mListData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderOrderGoods goodsHolder;
		if (convertView == null) {
			goodsHolder = new HolderOrderGoods();
			// With a null parent, the layout params of the XML root are not applied to the
			// inflated row.
			convertView = mInflater.inflate(R.layout.order_detail_goods, null);
			goodsHolder.goodsLayout = (LinearLayout)convertView.findViewById(R.id.order_goods_layout);
			convertView.setTag(goodsHolder);
		} else {
			goodsHolder = (HolderOrderGoods) convertView.getTag();
		}

		return convertView;
	}
	
	 /**
	  * Returns null for any input, including null.
	  */
	 public View getGoodsView(RetailSoldItemInfo vo){
			return null;
		}
	
	//订单详情的ViewHolder提高Listview的滑动速度
	static class HolderOrderGoods{
		/**
		 * The container that the row's goods views would sit in.
		 */
		LinearLayout goodsLayout;                   // 商品详情(横向)   
	}
}
