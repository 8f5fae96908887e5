/*
 * Binds a list of MallCouponInfo entries to rows of the module_item_mall_coupon layout. getView
 * inflates or reuses a row, keeps a CouponViewHolder in the row's tag, and passes it to
 * bindHolder. bindHolder builds the price texts from the coupon type, the count text from the sale
 * state, and a click listener. The click listener reports a tracking event through TBSUtil with
 * the values given to setUT and then opens the coupon's navigation URL, so setUT should be called
 * before rows are clicked.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class CouponModuleAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and it must be non-null because getCount and getItem read it
     * directly. A null element makes bindHolder skip all binding, so a recycled row keeps its old
     * content.
     */
    private List<MallCouponInfo> coupons;
    private Context context;
    private Object utContext;

    /**
     * mallId and channel are sent as string properties on each row click. Before setUT runs they
     * are 0 and null, and string concatenation turns the null channel into the text "null".
     */
    private long mallId;
    private String channel;

    public CouponModuleAdapter(Context context, List<MallCouponInfo> coupons){
        this.context = context;
        this.coupons = coupons;
    }

    public void setUT(Object ut, long mallId, String channel){
        this.utContext = ut;
        this.mallId = mallId;
        this.channel = channel;
    }

    private String getString( int resId){
        return context.getResources().getString(resId);
    }

    @Override
    public int getCount() {
        return this.coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        // A new row is inflated with no parent, and its holder is stored in the tag so that
        // recycled rows skip the view lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_coupon,null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CouponViewHolder)convertView.getTag();
        }

        bindHolder(holder,position);

        return convertView;
    }

    public void bindHolder(CouponViewHolder holder,int position) {
        final MallCouponInfo couponInfo = coupons.get(position);
        if (couponInfo != null) {
            // The image is replaced only when a logo URL exists, so otherwise a reused row keeps
            // its previous image.
            if (!TextUtils.isEmpty(couponInfo.quanInfo.getQuanLogoUrl())) {
                holder.image.setImageUrl(couponInfo.quanInfo.getQuanLogoUrl());
            }
            holder.quanName.setText(couponInfo.quanInfo.getShopName());
            boolean isStoreCoupon = !TextUtils.isEmpty(couponInfo.quanInfo.getShopName());
            if (isStoreCoupon) {
                holder.title.setText(couponInfo.quanInfo.getQuanName());
            } else {
                holder.title.setText("");
            }
            // Types 3, 2 and 4 build nowPrice from the attributes and clear oldPrice. Any other
            // type falls through to the trade-price and points logic below.
            if (couponInfo.quanInfo.getQuanType() == 3) {
                CouponInfo.AttributesObj attributes = couponInfo.quanInfo.getAttributes();
                if (attributes != null) {
                    long entryAmount = attributes.getEntryAmount();
                    long maxVAmount = attributes.getMaxValue();
                    long discountValue = attributes.getDiscount();
                    boolean overLyingFlag = attributes.isSupportOverlap();

                    // With entryAmount 100, overlap off and discount 85, the text is "满" +
                    // formatMony(100) + "打" + formatDiscount(85) + "折". With entryAmount 0 the
                    // threshold and "打" are both dropped, leaving only the discount and "折". A
                    // positive maxValue appends the cap text.
                    String couponDesc = (entryAmount > 0) ? (overLyingFlag ? "每满" : "满") + FormatUtil.formatMony(entryAmount) : "";
                    couponDesc += (entryAmount > 0) ? "打" : "";
                    couponDesc += FormatUtil.formatDiscount(discountValue) + "折";
                    if (maxVAmount > 0) {
                        couponDesc += "最高减" + FormatUtil.formatMony(maxVAmount);
                    }
                    holder.nowPrice.setText(couponDesc);
                } else {
                    holder.nowPrice.setText(null);
                }
                holder.oldPrice.setText("");

            } else if (couponInfo.quanInfo.getQuanType() == 2) {
                CouponInfo.AttributesObj attributes = couponInfo.quanInfo.getAttributes();
                if (attributes != null) {
                    String price = FormatUtil.formatMony(attributes.getCouponAmount()) + "元代金券";
                    holder.nowPrice.setText(price);
                } else {
                    holder.nowPrice.setText(null);
                }
                holder.oldPrice.setText("");

            } else if (couponInfo.quanInfo.getQuanType() == 4) {
                CouponInfo.AttributesObj attributes = couponInfo.quanInfo.getAttributes();
                if (attributes != null) {
                    long entryAmount = attributes.getEntryAmount();
                    long maxVAmount = attributes.getMaxValue();
                    long reductionValue = attributes.getReductionValue();
                    boolean overLyingFlag = attributes.isSupportOverlap();

                    // Same shape as type 3 but with a reduction amount: entryAmount 200, overlap
                    // on and reduction 20 give "每满" + formatMony(200) + "减" + formatMony(20), plus
                    // the cap text when maxValue is positive.
                    String couponDesc = (entryAmount > 0) ? (overLyingFlag ? "每满" : "满") + FormatUtil.formatMony(entryAmount) : "";
                    couponDesc += entryAmount > 0 ? "减" : "";
                    couponDesc += FormatUtil.formatMony(reductionValue);
                    if (maxVAmount > 0) {
                        couponDesc += "最高减" + FormatUtil.formatMony(maxVAmount);
                    }
                    holder.nowPrice.setText(couponDesc);
                } else {
                    holder.nowPrice.setText(null);
                }
                holder.oldPrice.setText("");
            } else { //其余类型
                String nowPrice = "";
                // Points coupons show "price + points" when a non-zero trade price exists,
                // otherwise points alone. A non-numeric trade price throws in Double.valueOf and
                // is only logged, and nowPrice is then cleared.
                if(couponInfo.quanInfo.getPoints() > 0 )
                {
                    try {
                        // The trade price is parsed as a double, so "0" and "0.0" both count as
                        // zero and select the points-only text.
                        if(!TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) && Double.valueOf(couponInfo.quanInfo.getTradePrice()).doubleValue() != 0){
                            nowPrice = context.getString(R.string.common_rmb) + couponInfo.quanInfo.getTradePrice();
                            nowPrice += "+" + context.getString(R.string.shop_yuanbao_price,String.valueOf(couponInfo.quanInfo.getPoints()));
                            holder.nowPrice.setText(nowPrice);
                        }else{
                            nowPrice = context.getString(R.string.shop_yuanbao_price,String.valueOf(couponInfo.quanInfo.getPoints()));
                            holder.nowPrice.setText(nowPrice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.nowPrice.setText(nowPrice);
                    }
                }else {
                    // Without points the price is compared as text, so only an empty value or the
                    // exact string "0" (case-insensitive) shows "免费".
                    if (!TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) && !couponInfo.quanInfo.getTradePrice().equalsIgnoreCase("0")) {
                        nowPrice = context.getString(R.string.common_rmb) + couponInfo.quanInfo.getTradePrice();
                    } else {
                        nowPrice = "免费";
                    }
                    holder.nowPrice.setText(nowPrice);
                }
                String oldPrice = couponInfo.quanInfo.getOriPrice();
                // The original price is hidden when it is empty, "0", or textually equal to the
                // trade price. Otherwise it is shown with the currency prefix and struck through.
                if (TextUtils.isEmpty(oldPrice) || oldPrice.equalsIgnoreCase("0") ||
                        (TextUtils.isEmpty(oldPrice)) || oldPrice.equals(couponInfo.quanInfo.getTradePrice())) {
                    holder.oldPrice.setText("");// 如果等于0，就认为是0元购的商品。
                } else {
                    holder.oldPrice.setText(context.getString(R.string.common_rmb)+oldPrice);
                    holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // Paint.setFlags replaces every flag on the paint, so anti-aliasing has to be
                    // turned back on after the strike-through flag is set.
                    holder.oldPrice.getPaint().setAntiAlias(true);
                }
            }

            // This runs after the type branches, so a non-empty memberPoints value overrides
            // whatever nowPrice text they set and also clears oldPrice.
            if (!TextUtils.isEmpty(couponInfo.quanInfo.memberPoints)) {
                holder.nowPrice.setText(couponInfo.quanInfo.memberPoints+"积分");
                holder.oldPrice.setText("");
            }
            int totalNum = 0;
            int soldNum = 0;
            if (!TextUtils.isEmpty(couponInfo.remainingCount)) {
                // Counts arrive as strings and are parsed with Integer.valueOf, which throws on
                // non-numeric text. Negative values are clamped to 0, so "-3" becomes 0.
                totalNum = Integer.valueOf(couponInfo.remainingCount);
                totalNum = totalNum > 0 ? totalNum : 0;
            }
            if (!TextUtils.isEmpty(couponInfo.soldCount)) {
                soldNum = Integer.valueOf(couponInfo.soldCount);
                soldNum = soldNum > 0 ? soldNum : 0;
            }
            String text = "";
            // Sale state 2 shows the remaining total through Constant.allNumberStr, even when it
            // is 0. State 1 and every other state show the sold count through
            // Constant.soldNumberStr only when it is above 0, and otherwise leave the count text
            // empty.
            switch (couponInfo.quanInfo.getSaleState()) {
                case 1:
                {
                    getActionText(couponInfo);
                    if (soldNum > 0) {
                        text = String.format(Constant.soldNumberStr, soldNum);
                    }
                }
                break;
                case 2:
                {
                    text = String.format(Constant.allNumberStr, totalNum);
                    if (CouponNotificationUtil.isTicketNotificationScheduled(couponInfo.quanInfo.getQuanId())) {
                        getString(R.string.mall_preferential_unremind_txt);
                    } else {
                        getString(R.string.mall_preferential_remind_txt);
                    }
                }
                break;
                default:
                {
                    getString(R.string.mall_preferential_buy_txt);
                    if (soldNum > 0) {
                        text = String.format(Constant.soldNumberStr, soldNum);
                    }
                }
                break;
            }
            holder.buyCount.setText(text);

            // A new listener is set on each bind, replacing the one from the row's previous item,
            // and it captures this couponInfo and position.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel",""+channel);
                    properties.put("snapshotId",""+couponInfo.quanInfo.getQuanId());
                    properties.put("rownum",String.valueOf(position+1)); //位置从0开始
                    TBSUtil.ctrlClicked(utContext, "DetailEntry",properties);
                    NavUtil.startWithUrl(context,couponInfo.quanInfo.getNavUrl());
                }
            });
        }
    }


    /**
     * Chooses a label from the points and the trade price. With points, a non-zero parsed price
     * gives "马上抢" and a zero or empty price gives "立即兑". Without points, a non-zero price gives
     * "马上抢" and a zero or empty one gives "免费领". A price that fails to parse gives "马上抢" in both
     * cases.
     */
    private String getActionText(MallCouponInfo couponInfo){
        if(couponInfo.quanInfo.getPoints() > 0){
            try {
                if(!TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) && Double.valueOf(couponInfo.quanInfo.getTradePrice()).doubleValue() != 0){
                    return "马上抢";
                }else {
                    return "立即兑";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "马上抢";
            }
        }
        else{
            try {
                if(!TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) && Double.valueOf(couponInfo.quanInfo.getTradePrice()).doubleValue() != 0) {
                    return "马上抢";
                } else{
                    return "免费领";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "马上抢";
            }
        }
    }



    /**
     * A fresh Properties object is built for each click, holding mallId as a string.
     */
    private Properties getCommonPropertie(){
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        return properties;
    }


}
