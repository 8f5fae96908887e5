/*
 * Adapts a list of RecalRightsInfo records into rows for an Android list view. Each row shows a
 * type icon, a description, a deducted amount or a reason, optional tips and a selection toggle.
 * getView reuses recycled rows through a HolderRights tag and redraws every field from the
 * record's state. bindItemEvent then attaches click handlers that pass the row position to
 * whichever OnButtonClickListener or OnCouponClickListener is set when the tap happens. The
 * adapter holds the caller's own list object, so addAll, clear and getListData all act on that
 * same list.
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
import com.taobao.quatavio.business.datatype.RecalRightsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RightsAdapter extends BaseAdapter {
	
	/**
	 * bizType codes that getView's switch matches to pick the row icon; each code has an enabled
	 * and a disabled drawable, chosen by the record's available flag.
	 */
	public static final int RIGHT_BIZ_TYPE_HUI = 1;
	public static final int RIGHT_BIZ_TYPE_QUAN = 2;
	public static final int RIGHT_BIZ_TYPE_TUAN = 3;
	public static final int RIGHT_BIZ_TYPE_XIANG = 4;
	public static final int RIGHT_BIZ_TYPE_FAN = 5;

	/**
	 * Receives taps on a row's selection area; the view passed in is that area, not the whole row.
	 */
	public interface OnButtonClickListener
	{
		void onClick(View view, int position);
	}
	/**
	 * Receives taps on the coupon area, which is visible only on available type-1 rows; the view
	 * passed in is the whole row, not the area.
	 */
	public interface OnCouponClickListener {
	    void onClick(View view, int position);
	}

	private ArrayList<RecalRightsInfo> mListData = null;

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private OnButtonClickListener mButtonListener = null;
	private OnCouponClickListener mCouponListener = null;
	/**
	 * Keeps the given list object itself, so later changes to it from either side show up in the
	 * rows; a null list gives zero rows.
	 */
	public RightsAdapter(Context context,ArrayList<RecalRightsInfo> data)
	{
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = data;
	}
	
	public void setOnButtonClickListener(OnButtonClickListener lsn)
	{
		mButtonListener = lsn;
	}
	
	public void setOnCouponClickListener(OnCouponClickListener lsn){
		mCouponListener  = lsn;
	}

	/**
	 * Both methods do nothing when the list is null, and neither calls notifyDataSetChanged, so
	 * the caller must do that to refresh the rows.
	 */
	public void addAll(List<RecalRightsInfo> list){
		if(mListData != null){
			mListData.addAll(list);
		}
	}
	public void clear(){
		if(mListData != null){
			mListData.clear();
		}
	}

	@Override
	public int  getCount()
	{
		int count = 0;
		if ( mListData != null )
		{
			count = mListData.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return mListData.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent)
	{

		final RecalRightsInfo data = mListData.get(position);
		HolderRights holder = null;
		View view = null;

		// Only a newly inflated row looks up its child views; the HolderRights stored as its tag
		// saves those lookups when the row is recycled.
		if( convertview == null )
		{
			view = mInflater.inflate(R.layout.rights_listview, null);
			holder = new HolderRights();
			holder.rightsIcon =(MJUrlImageView) view.findViewById(R.id.rights_icon);
			holder.rightDes = (TextView) view.findViewById(R.id.rights_des);
			holder.rightsTips = (TextView)view.findViewById(R.id.rights_tips);
			holder.rightsTipsLayout = (RelativeLayout)view.findViewById(R.id.rights_tips_layout);
			holder.couponDesArea = (RelativeLayout)view.findViewById(R.id.coupon_des_area);
			holder.rightsSelectedIcon =(MJUrlImageView) view.findViewById(R.id.rights_selected_icon);
			holder.rightsValue = (TextView)view.findViewById(R.id.rights_value);
			holder.rightsSelectedLayout = (RelativeLayout)view.findViewById(R.id.rigths_selected_layout);

			view.setTag(holder);
		}
		else
		{
			holder =  (HolderRights) convertview.getTag();
			view = convertview;
		}

		// The area is hidden first because a recycled row may still show it from an earlier
		// record; only an available type-1 record turns it back on below.
		holder.couponDesArea.setVisibility(View.GONE);
		int bizType = data.bizType;
		switch (bizType)
        {
            case RIGHT_BIZ_TYPE_HUI:
                if ( data.available )
                {
                    holder.rightsIcon.setImageResource(R.drawable.hui_enable);
                }
                else
                {
                    holder.rightsIcon.setImageResource(R.drawable.hui_disable);
                }

                if(data.available){
                    holder.couponDesArea.setVisibility(View.VISIBLE);
                }
                break;
            case RIGHT_BIZ_TYPE_QUAN:
                if ( data.available )
                {
                    holder.rightsIcon.setImageResource(R.drawable.quan_enable);
                }
                else
                {
                    holder.rightsIcon.setImageResource(R.drawable.quan_disable);
                }
                break;
            case RIGHT_BIZ_TYPE_TUAN:
                if ( data.available )
                {
                    holder.rightsIcon.setImageResource(R.drawable.tuan_enable);
                }
                else
                {
                    holder.rightsIcon.setImageResource(R.drawable.tuan_disable);
                }
                break;

            case RIGHT_BIZ_TYPE_XIANG:
                if ( data.available )
                {
                    holder.rightsIcon.setImageResource(R.drawable.share_enable);
                }
                else
                {
                    holder.rightsIcon.setImageResource(R.drawable.share_disable);
                }
                break;

            case RIGHT_BIZ_TYPE_FAN:
                if ( data.available )
                {
                    holder.rightsIcon.setImageResource(R.drawable.rebate_enable);
                }
                else
                {
                    holder.rightsIcon.setImageResource(R.drawable.rebate_disable);
                }
                break;


        }

		// Available rights get a clickable toggle whose icon follows the selected flag;
		// unavailable ones get a fixed icon, and taps on the toggle are ignored.
		if ( data.available )
		{
			holder.rightsSelectedLayout.setClickable(true);
			if ( data.selected )
			{
				holder.rightsSelectedIcon.setImageResource(R.drawable.rights_xuanzhong);

			}
			else
			{
				holder.rightsSelectedIcon.setImageResource(R.drawable.rights_xuanze);

			}
		}
		else
		{
			holder.rightsSelectedIcon.setImageResource(R.drawable.quickpay_unselected);
			holder.rightsSelectedLayout.setClickable(false);
		}

		if ( !TextUtils.isEmpty(data.name) )
		{
			// cardOnly records get a fixed suffix after the name; an empty or null name clears the
			// text.
			if ( data.cardOnly )
			{
				holder.rightDes.setText(data.name + " (喵卡权益)");
			}
			else
			{
				holder.rightDes.setText(data.name);
			}
		}
		else
		{
			holder.rightDes.setText("");
		}

		// A selected row shows a nonzero deductedFee, formatted by UIUtils.transferElement after a
		// minus-and-currency prefix, or a single space when the fee is 0. An unselected row shows
		// unavailableReason, or nothing when it is empty.
		if ( data.selected )
		{
			if ( data.deductedFee != 0 )
			{
				holder.rightsValue.setText("-¥ " + UIUtils.transferElement(data.deductedFee));
			}
			else
			{
				holder.rightsValue.setText(" ");
			}
		}
		else
		{
			if ( !TextUtils.isEmpty(data.unavailableReason) )
			{
				holder.rightsValue.setText(data.unavailableReason);
			}
			else
			{
				holder.rightsValue.setText("");
			}
		}

		if ( !TextUtils.isEmpty(data.tips) )
		{
			holder.rightsTipsLayout.setVisibility(View.VISIBLE);
			holder.rightsTips.setText(data.tips);
		}
		else
		{
			holder.rightsTipsLayout.setVisibility(View.GONE);
		}


		// Handlers are attached again on every bind because they capture this position, which
		// changes when a row is recycled.
		bindItemEvent(holder, view ,position);
		return view;
	}
	
	/**
	 * Inside the handlers, the onClick parameter hides the holder parameter v. The button listener
	 * gets the tapped selection area, while the coupon listener gets the whole row view. Both
	 * listener fields are read at tap time, so a listener set after binding still receives taps.
	 */
	private void  bindItemEvent(final HolderRights v , final View view , final int position)
	{
		v.rightsSelectedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ( mButtonListener != null )
				{
					mButtonListener.onClick(v, position);
				}
			}
		});

		v.couponDesArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mCouponListener != null){
					mCouponListener.onClick(view, position);
				}
			}
		});
	}
	
	public ArrayList<RecalRightsInfo> getListData()
	{
		return mListData;
	}

	/**
	 * Caches one row's child views so getView can skip findViewById on recycled rows.
	 */
	static class  HolderRights
	{
		MJUrlImageView rightsIcon;
		TextView rightDes;
		TextView rightsTips;
		RelativeLayout rightsTipsLayout;
		RelativeLayout couponDesArea;
		MJUrlImageView rightsSelectedIcon;
		RelativeLayout rightsSelectedLayout;
		TextView rightsValue;
	}

}
