/*
 * Lists the rewards given after a payment, one gifts_paidafter_listview row per PayReturnRights
 * record, with an icon chosen by rebateType and rebateName as the text. Rows are recycled through
 * a HolderRights tag. Both the icon and the text are set on every bind, so nothing from an earlier
 * record stays on a reused row.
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
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

/**
 * 支付成功后送出的礼物页adapter
 */

public class GiftsAfterPaidAdapter extends BaseAdapter{
	/**
	 * rebateType codes that getView compares against, each paired with its own drawable.
	 */
	public static final int COUPON=1;
	public static final int HONGBAO=2;
	public static final int INGOTS=3;
	
	private LayoutInflater mInflater; 
	private Context mContext = null;
	private ArrayList<PayReturnRights> mListData = null;
	/**
	 * Views of one row, looked up once at inflate time and kept in the row's tag.
	 */
	static class HolderRights{
		MJUrlImageView giftIcon;
		TextView giftDes;
	}	
	public GiftsAfterPaidAdapter(Context context, ArrayList<PayReturnRights> listData){
		
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = listData;
		
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		int count = 0;
		if(mListData != null){
			count = mListData.size();
		}
		return count;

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
		// The record is read before the view is prepared, so the position must be within
		// mListData.
		PayReturnRights returnRightsPaidAfter=mListData.get(position);
		HolderRights holderRights;
		View contentView;
		
		// Only a fresh row is inflated and tagged; a recycled row reuses its holder.
		if(convertView == null){
			holderRights = new HolderRights();
			contentView = mInflater.inflate(R.layout.gifts_paidafter_listview, null);
			holderRights.giftIcon = (MJUrlImageView)contentView.findViewById(R.id.gift_icon);
			holderRights.giftDes = (TextView)contentView.findViewById(R.id.gift_des);
			contentView.setTag(holderRights);
		}else{
			contentView = convertView;
			holderRights = (HolderRights)contentView.getTag();
		}
	
		int giftType=returnRightsPaidAfter.rebateType;
		
		// Only the three known rebate types set an icon. Any other value clears the icon view.
		if(giftType == COUPON){	
			holderRights.giftIcon.setImageResource(R.drawable.quan_gift);
		}else if(giftType == HONGBAO){	
			holderRights.giftIcon.setImageResource(R.drawable.hongbao_gift);
		}else if(giftType == INGOTS){	
			holderRights.giftIcon.setImageResource(R.drawable.yuanbao_gift);

		}else{
			holderRights.giftIcon.setImageDrawable(null);
		}
		
		// The description shows rebateName, and is cleared when rebateName is empty.
		if(!TextUtils.isEmpty(returnRightsPaidAfter.rebateName)){
			holderRights.giftDes.setText(returnRightsPaidAfter.rebateName);
		}else{
			holderRights.giftDes.setText("");
		}
		
		return contentView;
	
	}	
	private String giftDes;
}
