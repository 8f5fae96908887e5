/*
 * Lists the parking discounts applied for a member, one row each with an icon, a description and a
 * deducted amount. Taps on a row's cancel control are reported to an OnInformClickListener
 * together with the row's position. Rows are recycled through a HolderDiscount kept in the view
 * tag.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.DiscountParkingInfo;

import java.util.ArrayList;

public class MemberShopDiscountAdapter extends BaseAdapter {
    private LayoutInflater mInflater=null;
    private Context mContext=null;

    private ArrayList<DiscountParkingInfo> mListData=new ArrayList<DiscountParkingInfo>();

    public OnInformClickListener mInformListener = null;

    /**
     * discountType values handled in getView; any other type shows no icon and no details.
     */
    public static final int member_discount = 6;
    public static final int shopcode_discount = 7;

    public MemberShopDiscountAdapter(Context context, ArrayList<DiscountParkingInfo> data) {
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        // The caller's list is kept rather than copied, so later changes to it appear after the
        // next refresh; a null list gives a count of 0.
        mListData=data;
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View view_item = null;
        HolderDiscount holder_discount = null;
        if (null == convertView) {
            holder_discount = new HolderDiscount();
            view_item = mInflater.inflate(R.layout.membershop_discount_listview, null);
            holder_discount.discountIcon = (ImageView)view_item.findViewById(R.id.discount_icon);
            holder_discount.discountValue = (TextView)view_item.findViewById(R.id.discount_value);
            holder_discount.discountDetails = (TextView)view_item.findViewById(R.id.dicount_details);
            view_item.setTag(holder_discount);
        } else {
            holder_discount = (HolderDiscount)convertView.getTag();
            view_item = convertView;
        }
        // All three fields are cleared before being filled because recycled rows still show the
        // previous position's values.
        bindItemEvent(holder_discount, view_item, position);
        holder_discount.discountIcon.setImageDrawable(null);
        holder_discount.discountDetails.setText("");
        holder_discount.discountValue.setText("");

        // Member discounts show couponId as their details text, while store-code discounts use
        // discountDesc.
        if(mListData.get(position).discountType == MemberShopDiscountAdapter.member_discount){
            holder_discount.discountIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.member_card_gray));

            if(!TextUtils.isEmpty(mListData.get(position).couponId)){
                holder_discount.discountDetails.setText(mListData.get(position).couponId);
            }
        }

        if(mListData.get(position).discountType == MemberShopDiscountAdapter.shopcode_discount){
            holder_discount.discountIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_shopcode));

            if(!TextUtils.isEmpty(mListData.get(position).discountDesc)){
                holder_discount.discountDetails.setText(mListData.get(position).discountDesc);
            }
        }

        if(!TextUtils.isEmpty(mListData.get(position).discountValueStr)){
            // E.g. discountValueStr 5 is shown as -5元.
            holder_discount.discountValue.setText("-"+mListData.get(position).discountValueStr+"元");
        }

        return view_item;
    }

    static class HolderDiscount {
        ImageView discountIcon;
        TextView discountValue;
        TextView discountDetails;

    }
    /**
     * The cancel view is looked up on every bind and given a new listener that captures the
     * current position, replacing the one from the row's previous position.
     */
    private void bindItemEvent(final HolderDiscount holder, final View item_view, final int position) {
        View cancelView = item_view.findViewById(R.id.cancel_discount);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=mInformListener){
                    mInformListener.onClick(view, position);
                }
            }
        });
    }

    public interface OnInformClickListener {
        public void onClick(View view,int position);
    }

}
