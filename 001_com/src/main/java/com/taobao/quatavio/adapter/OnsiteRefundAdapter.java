/*
 * Shows a list of refund records, one inflated refund_listview row per OnsiteRefundResponses. Each
 * row shows the refund number, refund time, a fee text, an optional card number and a divider. Row
 * widgets are found once and cached in a HolderRefund stored as the view tag. On reuse every field
 * is reset or rewritten, so no text from a previous record carries over.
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
import com.taobao.shoppingstreets.business.datatype.OnsiteRefundResponses;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

/***
 *退款单信息
 *
 */
public class  OnsiteRefundAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext = null;
	private ArrayList<OnsiteRefundResponses> mListData;
	
	public OnsiteRefundAdapter(Context context, ArrayList<OnsiteRefundResponses> data){
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mListData = data;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return (mListData!=null)?mListData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The record is read before the view is prepared, and every field below is taken from it.
		OnsiteRefundResponses vos = mListData.get(position);
		HolderRefund holderRefund;
		if(convertView == null){
			holderRefund = new HolderRefund();
			convertView = mInflater.inflate(R.layout.refund_listview, null);
			holderRefund.refundNo = (TextView)convertView.findViewById(R.id.refund_no);
			holderRefund.refundTime = (TextView)convertView.findViewById(R.id.refund_time);
			holderRefund.reFundFee = (TextView)convertView.findViewById(R.id.refund_fee);
			holderRefund.refundBannerView = convertView.findViewById(R.id.refund_banner_view);
			holderRefund.refundNumberDes = (TextView)convertView.findViewById(R.id.refund_number_des);
			holderRefund.refundNumber = (TextView)convertView.findViewById(R.id.refund_number);
			convertView.setTag(holderRefund);
		}else{
			holderRefund = (HolderRefund)convertView.getTag();
		}
		//退款单号
		holderRefund.refundNo.setText("");
		// The field was just cleared, so a recycled row stays blank when this record has no refund
		// number.
		if(!TextUtils.isEmpty(vos.getRefundNo())){
			holderRefund.refundNo.setText(vos.getRefundNo());		
		}
		//退款时间
		holderRefund.refundTime.setText("");
		if(!TextUtils.isEmpty(vos.getGmtRefundPay())){
			holderRefund.refundTime.setText(vos.getGmtRefundPay());		
		}
		//退款金额,当时元宝的时候，显示为元宝，否则显示金额，退款金额单位为分， 
		String reFoundFee = new String();
		// The fee is in fen and is formatted by UIUtils.transferElement. A negative fee leaves the
		// text empty.
		if(vos.getRefundFundFee() >= 0){
			if(vos.getRefundFundFee() > 0){
				reFoundFee = "¥ " + UIUtils.transferElement(vos.getRefundFundFee());
				// An ingot count is appended only when it is non-empty and not the literal text
				// "null". For example, fee 1500 with ingots "20" gives "¥ " +
				// transferElement(1500) + "加20个元宝".
				if(!TextUtils.isEmpty(vos.getIngotsAmount()) && !vos.getIngotsAmount().equalsIgnoreCase("null")){
                    reFoundFee += "加" +vos.getIngotsAmount() + "个元宝";
				}
			}else if(vos.getRefundFundFee() == 0){  //全额退元宝 fund_fee为0 amout为元宝数 
                if(!TextUtils.isEmpty(vos.getIngotsAmount()) && !vos.getIngotsAmount().equalsIgnoreCase("null"))
                {  reFoundFee += vos.getIngotsAmount() +"个元宝"; }
                else { reFoundFee = "¥ " + UIUtils.transferElement(vos.getRefundFundFee()); }
			}
		
		}
		// Set on every bind, even when empty, so a recycled row never keeps the previous fee.
		holderRefund.reFundFee.setText(reFoundFee);
		//退款卡号
		if(!TextUtils.isEmpty(vos.getRefundNumber())){
			// The card number and its label are shown or hidden together, depending on whether the
			// record has a number.
			holderRefund.refundNumber.setVisibility(View.VISIBLE);
			holderRefund.refundNumberDes.setVisibility(View.VISIBLE);
			holderRefund.refundNumber.setText(vos.getRefundNumber());
		}else {
			holderRefund.refundNumber.setVisibility(View.GONE);
			holderRefund.refundNumberDes.setVisibility(View.GONE);
		}
		//分割线
		if(position == mListData.size()-1){
			// The last row hides its divider, and every other row shows it. The check uses the
			// list size at bind time.
			holderRefund.refundBannerView.setVisibility(View.GONE);
		}else{
			holderRefund.refundBannerView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	//退款单的ViewHolder提高Listview的滑动速度
	static class HolderRefund{
		TextView refundNo;                   // 退款单号
		TextView refundTime;                 // 退款时间
		TextView reFundFee;                  // 退款金额
		View refundBannerView;               // 分割线
		TextView refundNumberDes;            // 退款卡号
		/**
		 * Card number value. Its label is refundNumberDes, and both share one visibility.
		 */
		TextView refundNumber;
	}
}
