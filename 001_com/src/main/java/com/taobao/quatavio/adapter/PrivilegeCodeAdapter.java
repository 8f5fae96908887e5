/*
 * Feeds a pager with one page per coupon. Each page shows the code image loaded from a URL, a
 * state line, the redemption code and the validity period. Pages are inflated fresh in
 * instantiateItem, added to the container and returned as their own key; destroyItem removes them
 * again. getItemPosition reports every page as gone, so any data change rebuilds all pages.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class PrivilegeCodeAdapter extends PagerAdapter {

	private final static String TAG = "PrivilegeCodeAdapter";

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<CouponInfo> mListData;


	private final static int QUAN_STATE_REFUNDED = 5;	// 已退货
	private final static int QUAN_STATE_REFUNDING = 4;	// 退货中
	private final static int QUAN_STATE_FREEZED = 0;	// 冻结
	private final static int QUAN_STATE_NORMAL = 1;	// 正常
	private final static int QUAN_STATE_SENDING = -21;	// 赠送中
	private final static int QUAN_STATE_USED = -2;	// 已使用
	private final static int QUAN_STATE_NOT_SEND = -11;	// 未赠送
	private final static int QUAN_STATE_EXPIRED = -10;	// 过期

	@SuppressWarnings("deprecation")
	public PrivilegeCodeAdapter(BaseActivity context, ArrayList<CouponInfo> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = data;
	}

	@Override
	public int getCount() {
		return (null == mListData) ? 0 : mListData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = mInflater.inflate(R.layout.item_privilege_code, null);

		MJUrlImageView mallCodeImage = (MJUrlImageView) view.findViewById(R.id.priv_mall_code_image);		// 券码二维码image
		TextView codeState = (TextView) view.findViewById(R.id.priv_mall_code_state);			// 券状态
		TextView codeVerify = (TextView) view.findViewById(R.id.priv_mall_code_verify);			// 券核销码
		TextView codePeriod = (TextView) view.findViewById(R.id.priv_mall_code_period);			// 券有效期

		CouponInfo item = mListData.get(position);

		mallCodeImage.setImageUrl(item.getCodeUrl());
		// The state line appears only when the state is not the normal value 1, and then shows the
		// item's state description; normal coupons hide it.
		if(item.getState() != QUAN_STATE_NORMAL){
			codeState.setVisibility(View.VISIBLE);
			codeState.setText(item.getStateDesc());
		}else {
			codeState.setVisibility(View.GONE);
		}



		String code = item.getCode();
		// A null code is replaced by a fallback string resource; an empty code leaves nothing
		// after the label.
		code = (code==null)?mContext.getString(R.string.privilege_mall_code_none):code;
		codeVerify.setText(mContext.getString(R.string.privilege_mall_code_verify)+code);
		// Only the text before the first space of each time is kept: a value "A B" shows as "A",
		// and a value with no space shows whole. Both times must be non-null.
		codePeriod.setText(mContext.getString(R.string.privilege_mall_code_period)
				+ item.getStartTime().split(" ")[0] + " ~ "
				+ item.getEndTime().split(" ")[0]);

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
		// so changed coupon data always reaches the screen.
		return POSITION_NONE;
	}
}
