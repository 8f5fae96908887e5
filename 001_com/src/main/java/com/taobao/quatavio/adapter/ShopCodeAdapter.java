/*
 * Lists shop code strings, one text row each with a cancel view whose clicks report that view and
 * the row's position to mInformListener. The adapter keeps the caller's list itself rather than a
 * copy, so edits to it show once the caller notifies the adapter.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;

public class ShopCodeAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<String> mListData = new ArrayList<String>();
	public interface OnInformClickListener{
		void onClick(View v,int position);
	}
	public OnInformClickListener mInformListener = null;

	public ShopCodeAdapter(Context context, ArrayList<String> listData){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class HolderShopCode {
		TextView shopcodeNumber;
	}

	private void bindItemEvent(final HolderShopCode holder,View convertView,final int positon){

		// Looked up and given a new listener on each bind, so a recycled row reports the position
		// it now shows; clicks are dropped while no listener is set.
		View cancelShopacode = convertView.findViewById(R.id.cancel_shopcode);
		cancelShopacode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mInformListener!=null){
					mInformListener.onClick(v, positon);
				}
			}
		});

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderShopCode holder = null;
		if(convertView == null){
			holder = new HolderShopCode();
			convertView = mInflater.inflate(R.layout.shopcode_listview, null);
			holder.shopcodeNumber = (TextView) convertView.findViewById(R.id.shopcode_number);
			convertView.setTag(holder);
		}else{
			holder = (HolderShopCode) convertView.getTag();
		}
		// Null or empty codes show empty text so a recycled row drops its previous code.
		if(!TextUtils.isEmpty(mListData.get(position))){
			holder.shopcodeNumber.setText(mListData.get(position));
		}else{
			holder.shopcodeNumber.setText("");
		}
		bindItemEvent(holder, convertView, position);
		return convertView;
	}

	/**
	 * Same effect as assigning the public mInformListener field directly.
	 */
	public void setOnInformClickListener (OnInformClickListener listener){
		mInformListener = listener;
	}
}
