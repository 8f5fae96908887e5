/*
 * Shows a list of DiscountParkingInfo entries in park_discount_listview rows, each with a
 * description and a discount amount. Rows are reused through a HolderDiscount kept in the view
 * tag.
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
import com.taobao.quatavio.business.datatype.DiscountParkingInfo;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * The empty initial list is replaced in the constructor. A null list passed there gives a
	 * count of 0, though getItem and getView index it directly.
	 */
	private ArrayList<DiscountParkingInfo> mListData = new ArrayList<DiscountParkingInfo>();

	public OnInformClickListener mInformListener = null;

	/**
	 * Callback that takes the clicked view and an id; setOnInformClickListener stores it in
	 * mInformListener.
	 */
	public interface OnInformClickListener {
		public void onClick(View v, int id);
	}

	public DiscountAdapter(Context context, ArrayList<DiscountParkingInfo> listData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mListData = listData;
	}

	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderDiscount holder = null;
		View viewTemp;

		if (convertView == null) {
			holder = new HolderDiscount();
			// Inflated with no parent; both TextViews are looked up once and kept in the holder.
			viewTemp = mInflater.inflate(R.layout.park_discount_listview, null);

			holder.discountDesc = (TextView) viewTemp.findViewById(R.id.park_discount_desc);
			holder.discountValue = (TextView) viewTemp.findViewById(R.id.park_discount_value);
			viewTemp.setTag(holder);
		} else {

			viewTemp = convertView;
			holder = (HolderDiscount) viewTemp.getTag();
		}

		// A non-empty discountName overwrites the description set just above, so the name wins
		// over discountDesc. With both empty, the text is cleared.
		if (!TextUtils.isEmpty(mListData.get(position).discountDesc)) {
			holder.discountDesc.setText(mListData.get(position).discountDesc);
		} else {
			holder.discountDesc.setText("");
		}
		if (!TextUtils.isEmpty(mListData.get(position).discountName)) {
			holder.discountDesc.setText(mListData.get(position).discountName);
		}
		if (!TextUtils.isEmpty(mListData.get(position).discountValueStr)) {
			// Rendered as "-" + value + "元". An empty value clears the amount.
			holder.discountValue.setText("-" + mListData.get(position).discountValueStr + "元");
		} else {
			holder.discountValue.setText("");
		}

		return viewTemp;
	}

	static class HolderDiscount {
		TextView discountDesc;
        TextView discountValue;
	}

}
