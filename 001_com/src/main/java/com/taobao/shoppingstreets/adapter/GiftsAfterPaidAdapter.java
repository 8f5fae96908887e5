/*
 * Builds one list row for each reward granted after a payment, showing a type icon and a name.
 * Rows are recycled through the HolderRights view holder, and every bind resets both the icon and
 * the text.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class GiftsAfterPaidAdapter extends BaseAdapter{
    private ArrayList<PayReturnRights> mListData;
    private LayoutInflater mInflater;
    /**
     * These values are compared against PayReturnRights.rebateType to choose the row icon.
     */
    public static final int COUPON = 1;
    public static final int HONGBAO = 2;
    public static final int INGOTS = 3;


    private Context mContext = null;
    private String giftDes;

    public GiftsAfterPaidAdapter(Context context, ArrayList<PayReturnRights> listData) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never called for it.
        return mListData !=null?mListData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * On recycling, the icon and text fields found at inflation are reused through the tag.
     * Because both are overwritten on every bind, a reused row never shows the previous gift.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayReturnRights gift = mListData.get(position);
        HolderRights holder;

        if (convertView == null) {

            holder = new HolderRights();
            // The row is inflated with no parent, so the root layout params from its XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.gifts_paidafter_listview, null);
            holder.giftIcon = (MJUrlImageView) convertView.findViewById(R.id.gift_icon);
            holder.giftDes = (TextView) convertView.findViewById(R.id.gift_des);

            convertView.setTag(holder);
        } else {
            holder = (HolderRights) convertView.getTag();
        }

        // Only these three types set an icon on the row; any other clears it.
        if (gift.rebateType == COUPON) {
            holder.giftIcon.setImageResource(R.drawable.quan_gift);
        } else if (gift.rebateType == HONGBAO) {
            holder.giftIcon.setImageResource(R.drawable.hongbao_gift);
        } else if (gift.rebateType == INGOTS) {
            holder.giftIcon.setImageResource(R.drawable.yuanbao_gift);
        } else {
            holder.giftIcon.setImageDrawable(null);
        }

        // An empty or null name clears the text view.
        if (!TextUtils.isEmpty(gift.rebateName)) {
            holder.giftDes.setText(gift.rebateName);
        } else {
            holder.giftDes.setText("");
        }

        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    static class HolderRights {
        MJUrlImageView giftIcon;
        TextView giftDes;
    }
}
