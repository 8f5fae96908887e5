/*
 * Shows a list of plain strings, one rule_des_list row each with its text in a single TextView,
 * and reuses rows through a holder kept in the view tag.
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

import java.util.ArrayList;

public class CouponRuleDesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference. A null list gives a count of 0, while getItem and getView index it
     * directly.
     */
    private ArrayList<String> mListData;

    private Context mContext = null;

    public CouponRuleDesAdapter(Context context, ArrayList<String> list) {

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

        final String ruleDes = mListData.get(position);
        if (convertView == null) {

            // A new row is inflated with no parent, and its TextView is looked up once. Later
            // reuses read it back from the tag.
            holder = new HolderCouponRule();
            veiwTemp = mInflater.inflate(R.layout.rule_des_list, null);
            holder.ruleDes = (TextView) veiwTemp.findViewById(R.id.rule_des);

            veiwTemp.setTag(holder);
        } else {
            veiwTemp = convertView;
            holder = (HolderCouponRule) veiwTemp.getTag();
        }

        // An empty string clears the TextView, so a recycled row does not keep the previous
        // text.
        if (!TextUtils.isEmpty(ruleDes)) {
            holder.ruleDes.setText(ruleDes);
        } else {
            holder.ruleDes.setText("");
        }


        return veiwTemp;
    }

    /**
     * A separate class from the same-named holder in CouponRuleAdapter; it caches only the single
     * rule TextView.
     */
    static class HolderCouponRule{

        TextView ruleDes;

    }

}
