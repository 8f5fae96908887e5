/*
 * Binds each card template level to a row that shows its logo and its formatted amount. The
 * activity passes in its own list, so a notifyDataSetChanged call is enough for the rows to follow
 * it. Taps on a row's template area are forwarded to the registered OnInformClickListener with the
 * row position, and the caller looks the template up from that position.
 */
package com.taobao.shoppingstreets.miaocard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.net.info.GetCardTemplateLevelInfo;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class MiaoCardTemplateListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext = null;
    private ArrayList<GetCardTemplateLevelInfo> mListData;
    public OnInformClickListener mInformListener = null;


    public MiaoCardTemplateListAdapter(Context context, ArrayList<GetCardTemplateLevelInfo> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderOrder holder = null;
        GetCardTemplateLevelInfo data = mListData.get(position);
        if (convertView == null) {
            holder = new HolderOrder();
            // Inflated without a parent; the holder is kept in the tag so recycled rows skip the
            // view lookups.
            convertView = mInflater.inflate(R.layout.item_miaocard_template, null);

            holder.cardLogo = (MJUrlImageView) convertView.findViewById(R.id.miaocard_brand);
            holder.cardMoney = (TextView) convertView.findViewById(R.id.miaocard_price);

            convertView.setTag(holder);

        } else {
            holder = (HolderOrder) convertView.getTag();
        }
        //bind data
        if (!TextUtils.isEmpty(data.cardLogoUrl)){
            holder.cardLogo.setImageUrl(data.cardLogoUrl);
        }
        // A negative amount clears the price text.
        if (data.amount>=0){
            // A zero amount still shows, formatted by UIUtils.transferElement, the same call the
            // activity uses when it opens a preview.
            holder.cardMoney.setText("" + UIUtils.transferElement(data.amount));
        } else {
            holder.cardMoney.setText("");
        }
        bindItemEvent(holder, convertView, position);

        return convertView;
    }

    private void bindItemEvent(HolderOrder holder, View convertView, final int position) {
        // The clickable area is looked up on each bind, and its listener is replaced so that it
        // captures the current position of the recycled view.
        convertView.findViewById(R.id.miaocard_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });
    }


    static class HolderOrder {
        MJUrlImageView cardLogo;
        TextView cardMoney;
    }

    public static interface OnInformClickListener {
        public void onClick(View v, int position);
    }
}
