/*
 * Renders a logistics trace with one row per entry: the first row is styled as the current step
 * and the rest as earlier steps. getView reuses rows through HolderLogisticsInfo kept in the view
 * tag, picks the icon, the visibility of bannerView3 and the text colours from the row's position,
 * and then sets the description and time. The list is read in place, so the adapter has to be
 * notified after the list changes.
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
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class LogisticsInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext = null;

	private ArrayList<LogistcsTraceInfo> mListData = null;

	public LogisticsInfoAdapter(Context context,
			ArrayList<LogistcsTraceInfo> logisticsInfoList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mListData = logisticsInfoList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not reached with a null list.
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogistcsTraceInfo logisticsInfo = mListData.get(position);
		View contentView = null;
		HolderLogisticsInfo holder = null;
		if (null == convertView) {
			holder = new HolderLogisticsInfo();
			contentView = mInflater.inflate(R.layout.logistics_item, null);
			holder.logisticsImage = (MJUrlImageView) contentView
					.findViewById(R.id.ic_logistics);
			holder.bannerView1 = contentView.findViewById(R.id.banner_1);
			holder.bannerView2 = contentView.findViewById(R.id.banner_2);
			holder.bannerView3 = contentView.findViewById(R.id.banner_3);
			holder.logisticsDes = (TextView) contentView
					.findViewById(R.id.logistics_des);
			holder.logisticsTime = (TextView) contentView
					.findViewById(R.id.logistics_time);

			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (HolderLogisticsInfo) contentView.getTag();
		}

		// Every branch sets the icon, the bannerView3 visibility and both colours, since a
		// recycled view keeps the previous row's state; with three entries, row 0 is current with
		// bannerView3 shown, row 1 is earlier with it shown, and row 2 is earlier with it hidden.
		// In a one-entry list, position 0 is also the last, and this first branch wins, so
		// bannerView3 stays visible.
		if (position==0) {
			holder.logisticsImage.setImageResource(R.drawable.current_logistics);
			holder.bannerView3.setVisibility(View.VISIBLE);
			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
		} else if (position==mListData.size()-1) {
			holder.logisticsImage.setImageResource(R.drawable.before_logistics);
			holder.bannerView3.setVisibility(View.GONE);
			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
		}else {
			holder.logisticsImage.setImageResource(R.drawable.before_logistics);
			holder.bannerView3.setVisibility(View.VISIBLE);
			holder.logisticsDes.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
			holder.logisticsTime.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
		}
		// An empty desc or time clears the text view's existing text.
		if(!TextUtils.isEmpty(logisticsInfo.desc)){
			holder.logisticsDes.setText(logisticsInfo.desc);
		} else {
			holder.logisticsDes.setText("");
		}
		if(!TextUtils.isEmpty(logisticsInfo.time)){
			holder.logisticsTime.setText(logisticsInfo.time);
		} else {
			holder.logisticsTime.setText("");
		}

		return contentView;
	}

	/**
	 * Cached on the row as its tag so that a recycled row skips the view lookups.
	 */
	static class HolderLogisticsInfo {

		public View bannerView1;
		public View bannerView2;
		public View bannerView3;
		MJUrlImageView logisticsImage;
		TextView logisticsDes;
		TextView logisticsTime;
	}

}
