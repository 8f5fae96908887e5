/*
 * Shows goods detail records as rows with an out-of-stock marker, first picture, title, current
 * and struck-through prices and sold count, and opens the goods detail page on tap. getView reuses
 * rows through an ItemViewHolder stored as the view tag and hands filling to bindHolder. The
 * tracking data from setUT (context object, mall id, channel) is read only when a row is clicked,
 * so calling setUT after rows are bound still affects later clicks. items must not be null,
 * because getCount calls size on it directly.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.AnniCommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class ItemModuleAdapter extends BaseAdapter {

    private Context context;

    private List<GetItemDetailResponseData> items;


    private Object utContext;
    private long mallId;
    private String channel;


    public ItemModuleAdapter(Context context, List<GetItemDetailResponseData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Fields are read at click time; if this is never called, mallId stays 0 and channel null,
     * which the click properties record as the strings "0" and "null".
     */
    public void setUT(Object utContext, long mallId,String channel) {
        this.utContext = utContext;
        this.mallId = mallId;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_good, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);

        return convertView;
    }

    private void bindHolder(ItemViewHolder holder, final int position) {
        final GetItemDetailResponseData itemInfo = items.get(position);
        if (itemInfo != null) {
            if (itemInfo.stock == 0) {
                holder.ivNoStock.setVisibility(View.VISIBLE);
            } else {
                holder.ivNoStock.setVisibility(View.GONE);
            }

            // Only the first picture in the list is shown.
            if (itemInfo.pics != null && itemInfo.pics.size() > 0) {
                holder.image.setImageUrl(itemInfo.pics.get(0));
            }
            if (!TextUtils.isEmpty(itemInfo.getTitle())) {
                holder.itemName.setText(itemInfo.getTitle());
            } else {
                holder.itemName.setText("");
            }

            // Prices are stored in hundredths, so a minPromotionPrice of 1990 becomes 19.9 before
            // cvtDouble2Str formats it and the currency string is prefixed.
            holder.nowPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str(itemInfo.minPromotionPrice / 100.0));
            // The original price appears only when it differs from the promotional one, e.g.
            // minPrice 2500 against 1990 gives 25.0 before formatting; setFlags replaces every
            // paint flag, including anti-aliasing, which is why setAntiAlias is called after it.
            if (itemInfo.minPromotionPrice != itemInfo.minPrice) {
                holder.oldPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str(itemInfo.minPrice / 100.0));
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.getPaint().setAntiAlias(true);
            } else {
                holder.oldPrice.setText("");
            }

            // A zero or negative count clears the text instead of showing a sold count.
            if (itemInfo.saleCount > 0) {
                holder.buyCount.setText("已售" + itemInfo.saleCount + "件");
            } else {
                holder.buyCount.setText("");
            }

            // The listener is replaced on every bind so that the captured itemInfo and position
            // belong to the row now shown; rownum is 1-based, so position 0 is logged as "1".
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel", "" + channel);
                    properties.put("itemId", String.valueOf(itemInfo.id));
                    properties.put("rownum", String.valueOf(position + 1));
                    TBSUtil.ctrlClicked(utContext, "DetailEntry", properties);
                    // The detail page opens only after the click has been logged, with the item id
                    // passed as a query parameter.
                    NavUtil.startWithUrl(context, "miaojie://goods/detail?itemId=" + itemInfo.id);
                }
            });
        }
    }

    /**
     * Each click builds a new Properties object, so keys added for one click do not carry over to
     * the next.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }
}
