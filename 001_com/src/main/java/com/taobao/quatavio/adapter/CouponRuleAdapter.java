/*
 * Shows a list of DescItemsInfo entries, one coupon_des_list row each, with the item's name, its
 * status and a block of note rows. getView reuses rows through the HolderCouponRule kept in the
 * view tag. It rebuilds the note block by inflating one item_rule_view per usable entry of
 * noteBlocks through getCouponView.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.DescItemsInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class CouponRuleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference. A null list gives a count of 0, but getItem and getView index it
     * directly.
     */
    private ArrayList<DescItemsInfo> mListData;

    private Context mContext = null;

    public CouponRuleAdapter(Context context, ArrayList<DescItemsInfo> list) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mListData = list;

    }
    @Override
    public int getCount() {

        return mListData != null ? mListData.size() : 0;	// 数量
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

        View veiwTemp = null;
        HolderCouponRule holder = null;

        final DescItemsInfo descItems = mListData.get(position);
        if (convertView == null) {

            holder = new HolderCouponRule();
            veiwTemp = mInflater.inflate(R.layout.coupon_des_list, null);
            holder.ruleDes = (TextView) veiwTemp.findViewById(R.id.coupon_rule);
            holder.ruleStatus = (TextView) veiwTemp.findViewById(R.id.coupon_status);
            holder.ruleDetails = (LinearLayout) veiwTemp.findViewById(R.id.rule_des_layout);

            veiwTemp.setTag(holder);
        } else {
            veiwTemp = convertView;
            holder = (HolderCouponRule) veiwTemp.getTag();
        }

        // Each text is reset when its source is empty, so a recycled row does not keep the
        // previous item's text.
        if (!TextUtils.isEmpty(descItems.name)) {
            holder.ruleDes.setText(descItems.name);
        } else {
            holder.ruleDes.setText("");
        }

        if (!TextUtils.isEmpty(descItems.status)) {
            // Only the status "可用", compared ignoring case, gets the coupon_status_canuse colour.
            // Any other non-empty status gets coupon_status_nouse.
            if (descItems.status.equalsIgnoreCase("可用")) {
                holder.ruleStatus.setText(descItems.status);
                holder.ruleStatus.setTextColor(mContext.getResources().getColor(R.color.coupon_status_canuse));
            } else {
                holder.ruleStatus.setText(descItems.status);
                holder.ruleStatus.setTextColor(mContext.getResources().getColor(R.color.coupon_status_nouse));
            }
        } else {
            holder.ruleStatus.setText("");
        }

        if (descItems.noteBlocks != null) {
            Map<String, String> map = descItems.noteBlocks;
            Set<String> keys = map.keySet();
            // Cleared first so a recycled row does not keep the previous item's notes. One child
            // is added per non-empty key and value, in the map's own iteration order. A null value
            // is skipped.
            holder.ruleDetails.removeAllViews();
            for (String key : keys) {

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(map.get(key))) {

                    holder.ruleDetails.addView(getCouponView(key,map.get(key).toString()));
                }
            }

        } else {
            // A null map still clears the old note rows, leaving the block empty.
            holder.ruleDetails.removeAllViews();
        }


        return veiwTemp;
    }

    /**
     * Caches the row's view references in the view tag, so that getView skips findViewById when a
     * row is reused.
     */
    static class HolderCouponRule{

        TextView ruleDes;
        TextView ruleStatus;
        LinearLayout ruleDetails;
    }

    /**
     * Inflates a fresh note row on each call, with no parent. An empty title or description leaves
     * that TextView with whatever text the layout defines.
     */
    public View getCouponView(String title,String des){
        View couponRuleView = mInflater.inflate(R.layout.item_rule_view,null);
        TextView titleTv = (TextView)couponRuleView.findViewById(R.id.rule_title);
        TextView desTv = (TextView)couponRuleView.findViewById(R.id.rule_detail);
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }
        if(!TextUtils.isEmpty(des)){
            desTv.setText(des);
        }

        return couponRuleView;
    }

}
