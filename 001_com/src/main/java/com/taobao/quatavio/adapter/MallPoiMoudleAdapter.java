/*
 * Feeds a list view with either product items or mall coupons, never both at once. bindItems and
 * bindCoupons each clear both lists and fill one, and whether the items list is non-empty decides
 * the count, the row type and which list getItem and the bind methods read. getView inflates or
 * reuses a row, keeps its holder in the view tag, then passes it to bindItemHolder or
 * bindCouponHolder, which fill prices, counts and a click handler. Clicks log an event built from
 * the values given to setUT and then navigate, so setUT should run before rows are clicked; until
 * then the mall id logs as 0 and the channel as "null".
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
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.AnniCommonUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MallPoiMoudleAdapter extends BaseAdapter {

    private Context context;

    /**
     * Only one of these two lists holds data at a time; both are filled by addAll, so later
     * changes to the caller's list are not seen here.
     */
    private List<MallCouponInfo> coupons = new ArrayList<MallCouponInfo>();
    private List<GetItemDetailResponseData> items = new ArrayList<GetItemDetailResponseData>();

    /**
     * Row type values returned by getItemViewType; they must stay below getViewTypeCount, which is
     * 2.
     */
    private final static int ITEM_TYPE = 0;
    private final static int COUPON_TYPE = 1;
    /**
     * mallId, utContext and channel are set only by setUT and read only inside click handlers for
     * event logging.
     */
    private long mallId;
    private Object utContext;
    private String channel;

    public MallPoiMoudleAdapter(Context context){
        this.context = context;
    }

    /**
     * Switches the adapter to item mode; null becomes an empty list, and coupons are cleared too
     * so isItemType depends on these items alone. An empty list leaves both lists empty, which
     * puts the adapter in coupon mode with zero rows.
     */
    public void bindItems(List<GetItemDetailResponseData> items){
        if(items == null)
            items = new ArrayList<GetItemDetailResponseData>();
        this.coupons.clear();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Switches to coupon mode by clearing items, since any non-empty items list would otherwise
     * take precedence in isItemType.
     */
    public void bindCoupons(List<MallCouponInfo> coupons){
        if(coupons == null)
            coupons = new ArrayList<MallCouponInfo>();
        this.coupons.clear();
        this.items.clear();
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    public void setUT(Object utContext, long mallId, String channel){
        this.utContext = utContext;
        this.mallId = mallId;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        // The count comes from whichever list is active, e.g. 3 items and 5 earlier coupons gives
        // 3, because bindItems already cleared the coupons.
        if(isItemType()){
            return items.size();
        }else{
            return coupons.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(isItemType()){
            return items.get(position);
        }else{
            return coupons.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder = null;
        ItemViewHolder itemViewHolder = null;
        int type;
        // Since every row shares one type, a recycled view handed back by the list carries the
        // holder class of the current mode in its tag.
        if(convertView == null){
            type = getItemViewType(position);
            switch (type){
                case ITEM_TYPE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_good, null);
                    itemViewHolder = new ItemViewHolder(convertView);
                    convertView.setTag(itemViewHolder);
                    break;
                case COUPON_TYPE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.module_item_mall_coupon, null);
                    couponViewHolder = new CouponViewHolder(convertView);
                    convertView.setTag(couponViewHolder);
                    break;
            }
        }else {
            type = getItemViewType(position);
            switch (type){
                case ITEM_TYPE:
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                    break;
                case COUPON_TYPE:
                    couponViewHolder = (CouponViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binding runs for both new and reused rows, so every text the bind methods set is set on
        // each branch to overwrite what a previous position left.
        type = getItemViewType(position);
        switch (type){
            case ITEM_TYPE:
                bindItemHolder(itemViewHolder, position);
                break;
            case COUPON_TYPE:
                bindCouponHolder(couponViewHolder, position);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every position gets the same type because the whole list is in one mode: ITEM_TYPE with
     * items present, otherwise COUPON_TYPE even when coupons are empty.
     */
    @Override
    public int getItemViewType(int position) {
        if(isItemType()){
            return ITEM_TYPE;
        }else {
            return COUPON_TYPE;
        }
    }
    /**
     * Items take precedence: the adapter is in item mode exactly when the items list is non-empty.
     */
    private boolean isItemType(){
        return items.size() != 0;
    }

    /**
     * Fills one product row: the sold-out marker when stock is 0, the first picture or a cleared
     * image, the title or empty text, the promotional price, a struck-through original price and
     * the sold count.
     */
    private void bindItemHolder(ItemViewHolder holder, final int position){
        final GetItemDetailResponseData itemInfo = items.get(position);
        if(itemInfo != null){
            if(itemInfo.stock == 0){
                holder.ivNoStock.setVisibility(View.VISIBLE);
            }else {
                holder.ivNoStock.setVisibility(View.GONE);
            }
            if(itemInfo.pics != null && itemInfo.pics.size()>0){
                holder.image.setImageUrl(itemInfo.pics.get(0));
            }else {
                holder.image.setImageUrl(null);
            }
            if(!TextUtils.isEmpty(itemInfo.getTitle())){
                holder.itemName.setText(itemInfo.getTitle());
            }else {
                holder.itemName.setText("");
            }
            //现价
            holder.nowPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str(((double)itemInfo.minPromotionPrice)/100));
            //原价
            if(itemInfo.minPromotionPrice != itemInfo.minPrice){
                // Prices are stored in hundredths and divided by 100 before formatting, so
                // minPrice 2599 is passed as 25.99; the original price shows only when it differs
                // from the promotional one.
                holder.oldPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str(((double)itemInfo.minPrice/100)));
                // setFlags replaces all paint flags with strike-through, which drops
                // anti-aliasing, so the next line turns it back on.
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.getPaint().setAntiAlias(true);
            }else {
                holder.oldPrice.setText("");
            }
            //已售件数
            if(itemInfo.saleCount > 0) {
                // Shown only for positive counts, e.g. saleCount 12 gives 已售12件; zero or a
                // negative value leaves the text empty.
                holder.buyCount.setText("已售"+itemInfo.saleCount+"件");
            }else {
                holder.buyCount.setText("");
            }

            // A new listener is set on every bind so the captured itemInfo and position match the
            // row now shown.
            holder.content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel", "" + channel);
                    properties.put("itemId", String.valueOf(itemInfo.id));
                    // rownum is 1-based: the first row logs 1.
                    properties.put("rownum", String.valueOf(position + 1));
                    TBSUtil.ctrlClicked(utContext, "DetailEntry", properties);
                    NavUtil.startWithUrl(context, "miaojie://goods/detail?itemId=" + itemInfo.id);
                }
            });
        }
    }

    /**
     * Fills one coupon row. The price line depends on quanType: 3 builds a discount phrase, 2 a
     * voucher amount, 4 a reduction phrase, and any other type a cash and points price with an
     * optional struck-through original. A non-empty memberPoints then overrides the price, and the
     * count line depends on the sale state.
     */
    public void bindCouponHolder(CouponViewHolder holder,final int position){

        final MallCouponInfo couponInfo = coupons.get(position);
        if(couponInfo != null){

            if(!TextUtils.isEmpty(couponInfo.quanInfo.getQuanLogoUrl())){
                CharSequence imgUrl = couponInfo.quanInfo.getQuanLogoUrl();
                holder.image.setImageUrl((String) imgUrl);
            }
            holder.quanName.setText(couponInfo.quanInfo.getShopName());

            if(!TextUtils.isEmpty(couponInfo.quanInfo.getQuanName())){
                holder.title.setText(couponInfo.quanInfo.getQuanName());
            }else{
                holder.title.setText("");
            }

            /**
             * 设置价格相关信息
             */
            if(couponInfo.quanInfo.getQuanType() == 3){
                // With entryAmount above 0 and overlap allowed the text reads 每满, the entry
                // amount, 打, the discount and 折, then 最高减 and the cap when maxValue is above 0;
                // with entryAmount 0 the threshold and 打 are dropped. Amounts and the discount are
                // formatted by FormatUtil.
                CouponInfo.AttributesObj attributes=couponInfo.quanInfo.getAttributes();
                if(attributes!=null){
                    long entryAmount=attributes.getEntryAmount();
                    long maxValue=attributes.getMaxValue();
                    long discount=attributes.getDiscount();
                    boolean isSupportOverlap=attributes.isSupportOverlap();
                    String nowPriceText="";
                    if(entryAmount>0){
                        nowPriceText+=(isSupportOverlap?"每满":"满")+FormatUtil.formatMony(entryAmount);
                    }
                    nowPriceText+=(entryAmount>0?"打":"")+FormatUtil.formatDiscount(discount)+"折";
                    if(maxValue>0){
                        nowPriceText+="最高减"+FormatUtil.formatMony(maxValue);
                    }
                    holder.nowPrice.setText(nowPriceText);
                }else{
                    holder.nowPrice.setText(null);
                }
                // Types 2, 3 and 4 never show an original price.
                holder.oldPrice.setText("");
            }else if(couponInfo.quanInfo.getQuanType() == 2){
                CouponInfo.AttributesObj attributes=couponInfo.quanInfo.getAttributes();
                if(attributes!=null){
                    String nowPriceText="";
                    // The voucher text is the formatted coupon amount followed by 元代金券.
                    nowPriceText+=FormatUtil.formatMony(attributes.getCouponAmount());
                    nowPriceText+="元代金券";
                    holder.nowPrice.setText(nowPriceText);
                }else{
                    holder.nowPrice.setText(null);
                }
                holder.oldPrice.setText("");
            }else if(couponInfo.quanInfo.getQuanType() == 4){
                CouponInfo.AttributesObj attributes=couponInfo.quanInfo.getAttributes();
                if(attributes!=null){
                    long entryAmount=attributes.getEntryAmount();
                    long maxValue=attributes.getMaxValue();
                    // Same shape as type 3, but with 减 and a formatted reduction value in place of
                    // 打 and the discount; with no threshold and no cap only the reduction amount
                    // is shown.
                    long reductionValue =attributes.getReductionValue();
                    boolean isSupportOverlap=attributes.isSupportOverlap();
                    String nowPriceText="";
                    if(entryAmount>0){
                        nowPriceText+=(isSupportOverlap?"每满":"满")+FormatUtil.formatMony(entryAmount);
                    }
                    nowPriceText+=(entryAmount>0?"减":"")+FormatUtil.formatMony(reductionValue);
                    if(maxValue>0){
                        nowPriceText+="最高减"+FormatUtil.formatMony(maxValue);
                    }
                    holder.nowPrice.setText(nowPriceText);
                }else{
                    holder.nowPrice.setText(null);
                }
                holder.oldPrice.setText("");
            } else {
                // Points coupons show cash plus points when the trade price parses to a non-zero
                // number, otherwise points alone; if parsing throws, the exception is printed and
                // the price text is left as it was.
                if (couponInfo.quanInfo.getPoints() > 0) {
                    try{
                        if(!TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) 
                                && Double.valueOf(couponInfo.quanInfo.getTradePrice()).doubleValue() != 0d){
                            holder.nowPrice.setText(context.getString(R.string.common_rmb)+couponInfo.quanInfo.getTradePrice()+"+"+context.getString(R.string.shop_yuanbao_price,String.valueOf(couponInfo.quanInfo.getPoints())));
                        }
                        else{
                            holder.nowPrice.setText(context.getString(R.string.shop_yuanbao_price,String.valueOf(couponInfo.quanInfo.getPoints())));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // Without points, an empty price or the exact string 0 shows 免费; a string such
                    // as 0.00 does not equal 0 and is shown with the currency sign.
                    String num = couponInfo.quanInfo.getTradePrice();
                    if (TextUtils.isEmpty(num) || num.equalsIgnoreCase("0")) {
                        holder.nowPrice.setText("免费");
                    } else {
                        holder.nowPrice.setText(context.getString(R.string.common_rmb)+num);
                    }
                }

                String originalPrice = couponInfo.quanInfo.getOriPrice();
                // The original price is hidden when empty, equal to 0, or the same string as the
                // trade price; otherwise it is struck through, with anti-aliasing restored after
                // setFlags.
                if(TextUtils.isEmpty(originalPrice) || originalPrice.equalsIgnoreCase("0") || (!TextUtils.isEmpty(originalPrice) && originalPrice.equals(couponInfo.quanInfo.getTradePrice()))){
                    holder.oldPrice.setText("");
                }else{
                    holder.oldPrice.setText(context.getString(R.string.common_rmb) + originalPrice);
                    holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.oldPrice.getPaint().setAntiAlias(true);
                }
            }

            // memberPoints takes precedence over every price built above, e.g. 200 shows 200积分 and
            // clears the original price.
            if(!TextUtils.isEmpty(couponInfo.quanInfo.memberPoints)){
                holder.nowPrice.setText(couponInfo.quanInfo.memberPoints+"积分");
                holder.oldPrice.setText("");
            }

            int leftCount = 0;
            int soldCount = 0;
            String buyText = "";

            // Counts arrive as strings; an empty string leaves 0 and negative values are clamped
            // to 0.
            if(!TextUtils.isEmpty(couponInfo.remainingCount)){
                leftCount = Integer.valueOf(couponInfo.remainingCount);
                if(leftCount <= 0){
                    leftCount = 0;
                }
            }
            if(!TextUtils.isEmpty(couponInfo.soldCount)){
                soldCount = Integer.valueOf(couponInfo.soldCount);
                if(soldCount <= 0){
                    soldCount = 0;
                }
            }
            // Sale state 1 and the default show the sold count only when it is positive; state 2
            // shows the remaining count through Constant.allNumberStr, even when it is 0.
            switch (couponInfo.quanInfo.getSaleState()){
                case 1:
                    getActionText(couponInfo);
                    if(soldCount > 0) {
                        buyText = String.format(Constant.soldNumberStr, soldCount);
                    }
                    break;
                case 2:
                    buyText = String.format(Constant.allNumberStr, leftCount);
                    boolean isNoticed = CouponNotificationUtil.isTicketNotificationScheduled(couponInfo.quanInfo.getQuanId());
                    if(isNoticed){
                        getString(R.string.mall_preferential_unremind_txt);
                    }else {
                        getString(R.string.mall_preferential_remind_txt);
                    }
                    break;
                default:
                    getString(R.string.mall_preferential_buy_txt);
                    if(soldCount > 0) {
                        buyText = String.format(Constant.soldNumberStr, soldCount);
                    }
                    break;
            }
            holder.buyCount.setText(buyText);

            // As for items, the listener is replaced on each bind; the coupon id is logged as
            // snapshotId and navigation uses the coupon's own URL.
            holder.content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel", ""+ channel);
                    properties.put("snapshotId", ""+ couponInfo.quanInfo.getQuanId());
                    properties.put("rownum", String.valueOf(position + 1));
                    TBSUtil.ctrlClicked(utContext, "DetailEntry", properties);
                    NavUtil.startWithUrl(context, couponInfo.quanInfo.getNavUrl());
                }
            });
        }
    }
    /**
     * Chooses a button label from points and trade price: a non-zero trade price gives 马上抢, a zero
     * or empty one gives 立即兑 for points coupons and 免费领 otherwise, and a price that fails to parse
     * falls back to 马上抢.
     */
    private String getActionText(MallCouponInfo couponData){
        if (couponData.quanInfo.getPoints() > 0) {
            try{
                if(!TextUtils.isEmpty(couponData.quanInfo.getTradePrice()) && Double.valueOf(couponData.quanInfo.getTradePrice()).doubleValue() != 0d){
                    return "马上抢";
                }
                else{
                    return "立即兑";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return "马上抢";
        } else {
            try{
                if(!TextUtils.isEmpty(couponData.quanInfo.getTradePrice()) && Double.valueOf(couponData.quanInfo.getTradePrice()).doubleValue() != 0d){
                    return "马上抢";
                }
                else{
                    return "免费领";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return "马上抢";
        }
    }

    /**
     * Each click gets a fresh Properties holding the mall id as a string, so keys added by one
     * click never carry over to another.
     */
    private Properties getCommonPropertie(){
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    /**
     * Resolves a string resource through the adapter's context.
     */
    private String getString(int id) {
        return context.getResources().getString(id);
    }
}
