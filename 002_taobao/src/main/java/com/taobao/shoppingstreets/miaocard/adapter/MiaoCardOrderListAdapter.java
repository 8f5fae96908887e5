/*
 * Binds order history rows, grouping them visually by month. Each row's month is compared with the
 * previous row's month to decide whether a month header shows. It is compared with the next row's
 * month to decide whether the banner view shows. The sign on the amount comes from the row's type.
 * Taps on a row's amount area go to the registered OnInformClickListener along with the row
 * position.
 */
package com.taobao.shoppingstreets.miaocard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardOrderListInfo;

import java.util.ArrayList;

public class MiaoCardOrderListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext = null;
    private ArrayList<MiaoCardOrderListInfo> mListData;
    public OnInformClickListener mInformListener = null;
    /**
     * Written when row 0 is bound.
     */
    private String OrderMonth;


    public MiaoCardOrderListAdapter(Context context, ArrayList<MiaoCardOrderListInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = list;
    }

    public void setOnInformClickListener(OnInformClickListener informClickListener) {
        mInformListener = informClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        HolderOrder holder = null;
        final MiaoCardOrderListInfo data = mListData.get(position);
        if (convertView == null) {
            holder = new HolderOrder();
            // Inflated without a parent, so the holder is stored in the view's tag for reuse by
            // recycled rows.
            convertView = mInflater.inflate(R.layout.leaguer_item_miaocard_order, null);
            holder.miaoCardAmountLayout = convertView.findViewById(R.id.miaocard_order_amount_layout);
            holder.miaoCardOrderMonthLayout = (RelativeLayout) convertView.findViewById(R.id.miaocard_order_month_layout);
            holder.miaoCardOrderMonth = (TextView) convertView.findViewById(R.id.miaocard_order_month);
            holder.miaoCardOrderTitle = (TextView) convertView.findViewById(R.id.miaocard_order_title);
            holder.miaoCardOrderTime = (TextView) convertView.findViewById(R.id.miaocard_order_time);
            holder.miaoCardOrderValue = (TextView) convertView.findViewById(R.id.miaocard_order_value);
            holder.bannerView = convertView.findViewById(R.id.banner_view);

            convertView.setTag(holder);

        } else {
            holder = (HolderOrder) convertView.getTag();
        }
        //bind data
        if (!TextUtils.isEmpty(data.month)){
            // The first row with a month always shows its header.
            if (position == 0){
                OrderMonth = data.month;
                holder.miaoCardOrderMonthLayout.setVisibility(View.VISIBLE);
                holder.miaoCardOrderMonth.setText(data.month);
            }else {
                String formerMonth = mListData.get(position - 1).month;
                // Compares months ignoring case, and a null previous month counts as different.
                // For months "May", "May", "June", headers show on rows 0 and 2.
                if (!data.month.equalsIgnoreCase(formerMonth)){
                    holder.miaoCardOrderMonthLayout.setVisibility(View.VISIBLE);
                    holder.miaoCardOrderMonth.setText(data.month);
                }else {
                    holder.miaoCardOrderMonthLayout.setVisibility(View.GONE);
                }
            }

            // The banner is hidden when the next row has a different month, and shown when the
            // next row shares the month or this is the last row. For "May", "May", "June" it shows
            // on rows 0 and 2 and is hidden on row 1.
            if (position + 1 < mListData.size() && !data.month.equalsIgnoreCase(mListData.get(position + 1).month)){
                holder.bannerView.setVisibility(View.GONE);
            }else {
                holder.bannerView.setVisibility(View.VISIBLE);
            }

        }else {
            holder.miaoCardOrderMonthLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.title)){
            holder.miaoCardOrderTitle.setText(data.title);
        }else {
            holder.miaoCardOrderTitle.setText("");
        }
        if (!TextUtils.isEmpty(data.money)) {
            // Types 1 and 3 get a plus prefix and type 2 a minus; for example type 2 with money
            // "50" shows "-50".
            if (data.type == 1){
                holder.miaoCardOrderValue.setText("+"+data.money);
            }else if(data.type == 2){
                holder.miaoCardOrderValue.setText("-"+data.money);
            }else if (data.type == 3){
                holder.miaoCardOrderValue.setText("+"+data.money);
            }

        }else {
            holder.miaoCardOrderValue.setText("");
        }
        if (!TextUtils.isEmpty(data.time)){
            holder.miaoCardOrderTime.setText(data.time);
        }else {
            holder.miaoCardOrderTime.setText("");
        }
        bindItemEvent(holder, convertView, position);

        return convertView;
    }

    /**
     * The listener is set again on every bind so that the captured position matches the row the
     * recycled view now shows.
     */
    private void bindItemEvent(HolderOrder holder, View convertView, final int position) {
        holder.miaoCardAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is registered.
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });
    }


    public static interface OnInformClickListener {
        public void onClick(View v, int position);
    }



    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class HolderOrder {
        View miaoCardAmountLayout;
        RelativeLayout miaoCardOrderMonthLayout;
        TextView miaoCardOrderMonth;
        TextView miaoCardOrderTitle;
        TextView miaoCardOrderTime;
        TextView miaoCardOrderValue;
        View bannerView;
    }
}
