/*
 * Shows a list of PoiInfoFastPayRightsInfo entries with one inflated row each, reusing rows
 * through a FastPayRights holder kept in the view tag. getView fills the name and a parenthesised
 * time zone, and it shows the icon on the first row only.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.PoiInfoFastPayRightsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class BenefitAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<PoiInfoFastPayRightsInfo> mListData;

	public BenefitAdapter(Context context, ArrayList<PoiInfoFastPayRightsInfo> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built with no data.
		return mListData != null ? mListData.size() : 0;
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

		FastPayRights listItem = null;
		View view = null;
		final PoiInfoFastPayRightsInfo data = mListData.get(position);
		if (convertView == null) {
			listItem = new FastPayRights();
			view = mInflater.inflate(R.layout.fastpay_rights_listview, null);
			listItem.rightsIcon = (MJUrlImageView) view.findViewById(R.id.fastpay_rights_icon);
			listItem.rightsName = (TextView) view.findViewById(R.id.fastpay_rights_name);
			listItem.rightsTimeZone = (TextView) view.findViewById(R.id.fastpay_rights_timezone);
			listItem.rightsState = (TextView) view.findViewById(R.id.fastpay_rights_state);

			view.setTag(listItem);

		} else {
			view = convertView;
			listItem = (FastPayRights) view.getTag();
		}
		// Only row 0 shows the icon; other rows use INVISIBLE rather than GONE so the icon's space
		// is kept. Both branches set visibility because a recycled row may carry the other state.
		if (position == 0) {
			listItem.rightsIcon.setVisibility(View.VISIBLE);
			listItem.rightsIcon.setImageResource(R.drawable.hui_enable);
		} else {
			listItem.rightsIcon.setVisibility(View.INVISIBLE);
		}

		// Color and size are set only when a name exists; an empty name just clears any text left
		// by a recycled row.
		if (!TextUtils.isEmpty(data.name)) {
			listItem.rightsName.setText(data.name);
			listItem.rightsName.setTextColor(mContext.getResources().getColor(R.color.tf_D_black));
			listItem.rightsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		} else {
			listItem.rightsName.setText("");
		}
		// A time zone value abc is shown as (abc); when it is absent the field is cleared so
		// recycled rows show no stale text.
		if (!TextUtils.isEmpty(data.timeZone)) {
			listItem.rightsTimeZone.setText("(" + data.timeZone + ")");
		} else {
			listItem.rightsTimeZone.setText("");
		}
		return view;
	}

	/**
	 * Row holder created once per inflated view and stored as its tag so later getView calls skip
	 * findViewById.
	 */
	static class FastPayRights {
		MJUrlImageView rightsIcon;
		TextView rightsName;
		TextView rightsTimeZone;
		TextView rightsState;
	}

}
