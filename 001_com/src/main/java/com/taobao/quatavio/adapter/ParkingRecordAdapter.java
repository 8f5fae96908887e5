/*
 * Binds a list of parking payment records to list rows, inflating one row layout per record and
 * caching a view holder in the row's tag. Each record either starts a date group, shown as a date
 * header with the banner hidden, or continues one, shown with the banner instead. The record's
 * type decides whether its car number or its parking card id is displayed. Clicks on a row's info
 * area go to an optional OnInformClickListener, set after construction, together with the row's
 * position.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ParkingRecordListViewInfo;

import java.util.ArrayList;

public class ParkingRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<ParkingRecordListViewInfo> mListData = new ArrayList<ParkingRecordListViewInfo>();
	/**
	 * Set through setOnInformClickListener; while it is null, clicks on the info area do nothing.
	 */
	public OnInformClickListener mInformListener = null;
	
	@SuppressWarnings("deprecation")
	public ParkingRecordAdapter(Context context, ArrayList<ParkingRecordListViewInfo> data){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = data;
	}
	
	public interface OnInformClickListener{
		public void onClick(View v, int pos);
	}
	
	public void setOnInformClickListener(OnInformClickListener listener){
		mInformListener = listener;
	}

	public int getCount() {
		return null != mListData ? mListData.size() : 0;
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever records are inserted or removed
		// before a row.
		return position;
	}

	/**
	 * Reuses convertView and its cached HolderRecord when one is given. The car number and discount
	 * are cleared when empty; other fields that come back empty are not written, so those views
	 * keep whatever text they last held.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderRecord holder = null;
		if (null == convertView) {
			holder = new HolderRecord();
			convertView = mInflater.inflate(R.layout.parking_pay_record, null);
			holder.parkingTimeLayout = (RelativeLayout) convertView.findViewById(R.id.parking_time_layout);
			holder.parkingRecordBanner = (RelativeLayout) convertView.findViewById(R.id.parking_record_banner);
			holder.parkingTime = (TextView) convertView.findViewById(R.id.parking_time);
			holder.payCarNo = (TextView) convertView.findViewById(R.id.parking_paymedia_info);
			holder.payParkValue = (TextView) convertView.findViewById(R.id.parking_real_pay);
			holder.payParkDiscount = (TextView) convertView.findViewById(R.id.parking_discount_value);
			holder.payForTime = (TextView) convertView.findViewById(R.id.parking_hourminutes);
			convertView.setTag(holder);
		} else {
			holder = (HolderRecord) convertView.getTag();
		}

		// A new listener is attached on each bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		bindItemEvent(holder, convertView, position);

		// A non-empty dateTitle marks the first record of a date group. The header shows the title
		// and the banner is hidden; otherwise the banner shows and the header is hidden.
		if(!TextUtils.isEmpty(mListData.get(position).dateTitle)){
			holder.parkingTimeLayout.setVisibility(View.VISIBLE);
			holder.parkingRecordBanner.setVisibility(View.GONE);
			holder.parkingTime.setText(mListData.get(position).dateTitle);
		}else{
			holder.parkingTimeLayout.setVisibility(View.GONE);
			holder.parkingRecordBanner.setVisibility(View.VISIBLE);
		}

		// Type 1 identifies the payment by car number and type 2 by parking card id. Any other
		// type leaves payCarNo empty.
		holder.payCarNo.setText("");
		if(mListData.get(position).data.type == 1){
			if(!TextUtils.isEmpty(mListData.get(position).data.carNo)){
				holder.payCarNo.setText(mListData.get(position).data.carNo);
			}
		}
		else if(mListData.get(position).data.type == 2){
			if(!TextUtils.isEmpty(mListData.get(position).data.parkingCardId)){
				holder.payCarNo.setText(mListData.get(position).data.parkingCardId);
			}
		}
	    // The paid fee and the discount are each shown after a fixed label prefix; the discount is
	    // also wrapped in parentheses with a currency suffix.
	    if(!TextUtils.isEmpty(mListData.get(position).data.discountFee)){
			holder.payParkValue.setText("实付车费:" + mListData.get(position).data.discountFee);
		}
		if(!TextUtils.isEmpty(mListData.get(position).data.discountValue)){
			holder.payParkDiscount.setText("(优惠" + mListData.get(position).data.discountValue + "元)");
		}else{
			holder.payParkDiscount.setText("");
		}
		if(!TextUtils.isEmpty(mListData.get(position).data.parkingDuration)){
			holder.payForTime.setText("停车时长: " + mListData.get(position).data.parkingDuration);
		}

		return convertView;
	}
	
	private void bindItemEvent(HolderRecord holder, View convertView, final int pos){

		convertView.findViewById(R.id.info_area).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (null != mInformListener){
					// pos is the position captured at bind time. For example, a row rebound from
					// position 3 to position 7 reports 7.
					mInformListener.onClick(v, pos);
				}
			}
		});
	}
	
	static class HolderRecord{
		RelativeLayout parkingTimeLayout;
		RelativeLayout parkingRecordBanner;
		TextView parkingTime;
		TextView payCarNo;
		TextView payParkValue;
		TextView payParkDiscount;
		TextView payForTime;
	}
}
