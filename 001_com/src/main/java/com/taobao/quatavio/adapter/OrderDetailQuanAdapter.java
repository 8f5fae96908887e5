/*
 * Shows the promotions applied to an order, one quan_order_listview row per PromotionBillDOS. The
 * bill's biz type chooses the icon. The sub-order type set through setSubOrderType chooses which
 * text describes the promotion. The amount becomes a deduction in yuan. Widgets are cached in a
 * HolderRights view tag, and each field is rewritten on every bind so recycled rows carry nothing
 * over.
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
import com.taobao.quatavio.business.datatype.PromotionBillDOS;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class OrderDetailQuanAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext = null;
	private ArrayList<PromotionBillDOS> mListData;
	
	//权益biz type
	static public final int RIGHT_BIZ_TYPE_HUI      =1;   //惠
	/**
	 * These values are compared with getBizType() in getView to pick the icon. Any other value
	 * clears it.
	 */
	static public final int RIGHT_BIZ_TYPE_QUAN     =2;   //券
	static public final int RIGHT_BIZ_TYPE_TUAN     =3;   //团
	static public final int RIGHT_BIZ_TYPE_XIANG    =4;   //享
	static public final int RIGHT_BIZ_TYPE_FAN      =5;   //返
	static public final int RIGHT_BIZ_TYPE_REDBAG   =6;   //红包券
	
	/**
	 * The default of 0 sends every row down the subject-only branch until setSubOrderType is
	 * called.
	 */
	private int mSubOrderType = 0;

	public OrderDetailQuanAdapter(Context context, ArrayList<PromotionBillDOS> data){
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mListData = data;
	}
	
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PromotionBillDOS vos = mListData.get(position);
		HolderRights holderRights;
		if(convertView == null){
			holderRights = new HolderRights();
			convertView = mInflater.inflate(R.layout.quan_order_listview, null);
			holderRights.rightsIcon = (MJUrlImageView)convertView.findViewById(R.id.rights_icon);
			holderRights.rightDes = (TextView)convertView.findViewById(R.id.rights_des);
			holderRights.promotionFee = (TextView)convertView.findViewById(R.id.promotion_fee);
			convertView.setTag(holderRights);
		}else{
			 holderRights = (HolderRights)convertView.getTag();
		}
		//设置权益图片
		switch (vos.getBizType()) {
		case RIGHT_BIZ_TYPE_HUI: //惠
			holderRights.rightsIcon.setImageResource(R.drawable.hui_enable);
			break;
		case RIGHT_BIZ_TYPE_QUAN: //券
			holderRights.rightsIcon.setImageResource(R.drawable.quan_enable);
			break;
		case RIGHT_BIZ_TYPE_TUAN: //团
			holderRights.rightsIcon.setImageResource(R.drawable.tuan_enable);
			break;
		case RIGHT_BIZ_TYPE_XIANG: //享
			holderRights.rightsIcon.setImageResource(R.drawable.share_enable);
			break;
		case RIGHT_BIZ_TYPE_FAN: //返
			holderRights.rightsIcon.setImageResource(R.drawable.rebate_enable);
			break;
		case RIGHT_BIZ_TYPE_REDBAG: //红包劵
			holderRights.rightsIcon.setImageResource(R.drawable.coupon_redbag);
			break;
		// Clearing the drawable stops a recycled row from showing the icon of a bill it held
		// earlier.
		default:
			holderRights.rightsIcon.setImageDrawable(null);
			break;
		}
		//优惠详情  如果是返利优惠券的订单取simpleDesc，如果是红包券的订单也取simpleDesc,其他返回订单取subject
		if (mSubOrderType == 6 || mSubOrderType == 5) {
			// For sub-order types 5 and 6, simpleDesc is preferred, then subject, then an empty
			// text.
			if (!TextUtils.isEmpty(vos.getSimpleDesc())) {
				holderRights.rightDes.setText(vos.getSimpleDesc());
			}else if (!TextUtils.isEmpty(vos.getSubject())) {
				holderRights.rightDes.setText(vos.getSubject());
			}else {
				holderRights.rightDes.setText("");
			}
		}else {
			// All other sub-order types use only the subject, so simpleDesc is ignored here.
			if(!TextUtils.isEmpty(vos.getSubject())){
				holderRights.rightDes.setText(vos.getSubject());
			}else{
				holderRights.rightDes.setText("");
			}

		}
		//优惠金额
		if(vos.getAmount() >= 0){
			// Amounts of zero or more are shown as a deduction. For example, 300 becomes "-" +
			// transferElement(300) + "元". A negative amount leaves the field blank.
			holderRights.promotionFee.setText("-" + UIUtils.transferElement(vos.getAmount()) + "元");
		}else{
			holderRights.promotionFee.setText("");
		}
		
		return convertView;
	}
	
	//子订单类型，决定优惠详情取simpleDesc还是subject
	public void setSubOrderType(int type)
	{
		// Doesn't call notifyDataSetChanged, so rows already bound keep their old text until the
		// list is refreshed.
		mSubOrderType = type;
	}
	
	//优惠券订单的ViewHolder提高Listview的滑动速度
	static class HolderRights{
		MJUrlImageView rightsIcon;                 // 权益图标
		TextView rightDes;                   // 权益描述
		TextView promotionFee;               // 使用优惠
		
	}
}
