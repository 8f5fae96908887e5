/*
 * Fills a list with the coupons or rights applied to a completed payment, one row per UseQuanInfo,
 * with a holder cached in the row's tag. Each row gets an icon chosen by the item's biz type, the
 * coupon title, and the deducted fee shown as a negative amount. The adapter only reads the list
 * it was given and handles no clicks.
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
import com.taobao.quatavio.business.datatype.UseQuanInfo;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class PaySuccessQuanListAdapter extends BaseAdapter{

    /**
     * These six biz type codes are matched in getView to pick each row's icon.
     */
    public static final int RIGHT_BIZ_TYPE_HUI = 1; // 汇权益
    public static final int RIGHT_BIZ_TYPE_QUAN = 2; // 单品权益
    public static final int RIGHT_BIZ_TYPE_TUAN = 3; // 团权益
    public static final int RIGHT_BIZ_TYPE_XIANG = 4; // 享权益
    public static final int RIGHT_BIZ_TYPE_FAN = 5; // 返权益
    public static final int RIGHT_BIZ_TYPE_REDBAG = 6; // 红包权益

	private LayoutInflater mInflater;
	private Context mContext = null;
	private ArrayList<UseQuanInfo> mListData;
	
	public PaySuccessQuanListAdapter(Context context, ArrayList<UseQuanInfo> data) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = data;
	}

	@Override
	public int getCount() {
		return null != mListData ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderRights holderRights = null;
		// Read before the view is resolved, so the position must be within the list.
		UseQuanInfo quanInfo = mListData.get(position);

		if (convertView == null) {
			holderRights = new HolderRights();
			convertView = mInflater.inflate(R.layout.quan_paysucess_listview, null);
			holderRights.bannerViewTop = convertView.findViewById(R.id.banner_view_top);
			holderRights.rightsIcon = (MJUrlImageView) convertView.findViewById(R.id.rights_icon);
			holderRights.rightDes = (TextView) convertView.findViewById(R.id.rights_des);
			holderRights.rightsFee = (TextView) convertView.findViewById(R.id.rights_fee);

			convertView.setTag(holderRights);
		} else {
			holderRights = (HolderRights) convertView.getTag();
		}

	    // Types 1 to 6 each map to one drawable. Any other value sets no icon, so a recycled row
	    // keeps the icon it showed before.
	    switch(quanInfo.getBizType())
	    {
	    case RIGHT_BIZ_TYPE_HUI:
	    	holderRights.rightsIcon.setImageResource(R.drawable.hui_enable);
	    	break;
	    case RIGHT_BIZ_TYPE_QUAN:
	    	holderRights.rightsIcon.setImageResource(R.drawable.quan_enable);
	    	break;
	    case RIGHT_BIZ_TYPE_TUAN:
	    	holderRights.rightsIcon.setImageResource(R.drawable.tuan_enable);
	    	break;
	    case RIGHT_BIZ_TYPE_XIANG:
	    	holderRights.rightsIcon.setImageResource(R.drawable.share_enable);
	    	break;
	    case RIGHT_BIZ_TYPE_FAN:
	    	holderRights.rightsIcon.setImageResource(R.drawable.rebate_enable);
	    	break;
	    case RIGHT_BIZ_TYPE_REDBAG:
	    	holderRights.rightsIcon.setImageResource(R.drawable.coupon_redbag);
	    	break;
	    }
	    
		// An empty title clears rightDes so a recycled row shows no description.
		if(!TextUtils.isEmpty(quanInfo.getCouponTitle())){
			holderRights.rightDes.setText(quanInfo.getCouponTitle());
		} else {
			holderRights.rightDes.setText("");
		}
		// A fee of zero is still shown as a deduction; only a negative fee clears the text. The
		// shown text is "-", then the transferElement result, then a unit suffix.
		if (quanInfo.getDeductFee() >= 0) {
		    holderRights.rightsFee.setText("-"+ UIUtils.transferElement(quanInfo.getDeductFee()) +"元");
		} else {
		    holderRights.rightsFee.setText("");
		}
		
		return convertView;
	}

	static class HolderRights{
		View bannerViewTop;
		MJUrlImageView rightsIcon;
		TextView rightDes;
		TextView rightsFee;
	}
}
