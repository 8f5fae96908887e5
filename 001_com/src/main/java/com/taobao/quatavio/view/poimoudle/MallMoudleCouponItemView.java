/*
 * Renders one coupon card with a logo, shop name, coupon name, a price or offer line, an original
 * price and a sold or remaining count, and opens the coupon's page when tapped. initView finds the
 * child views. bind fills them from a MallCouponInfo, choosing the price line by the coupon's quan
 * type, and then lets non-empty member points override that line. The click listener records a
 * DetailEntry event through TBSUtil, using properties from getCommonPropertie, before it
 * navigates. bind must run after initView, since it writes to the views found there.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.Properties;

public class MallMoudleCouponItemView extends SimpleView {

    public LinearLayout content;
    public MJUrlImageView image;
    public TextView quanName;
    public TextView title;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;

    /**
     * Saved by bind; getCommonPropertie turns it into the mallId tracking property at click time.
     */
    private long mallId;
    private MallCouponInfo couponInfo;
    private String channel;

    public MallMoudleCouponItemView(Context context) {
        super(context, R.layout.module_item_mall_coupon);
    }

    @Override
    public void initView(View view) {
        content = findViewById(R.id.lt_content);
        image = findViewById(R.id.iv_image);
        image.setFadeIn(true);
        quanName = findViewById(R.id.tv_quan_name);
        title = findViewById(R.id.tv_title);
        nowPrice = findViewById(R.id.t_immediate_price);
        // Fake bold is applied through the paint, which draws the price heavier without switching
        // to a bold typeface.
        nowPrice.getPaint().setFakeBoldText(true);
        oldPrice = findViewById(R.id.t_immediate_old_price);
        buyCount = findViewById(R.id.t_immediate_number_txt);
    }

    public void bind(final MallCouponInfo couponInfo, final String channel, long mallId, final int position) {

        // The fields are saved before the null check, so a null coupon still changes the mallId
        // that an already-installed listener reports.
        this.couponInfo = couponInfo;
        this.mallId = mallId;
        this.channel = channel;

        if (couponInfo == null) {
            return;
        }

        // The logo is replaced only when a URL exists; otherwise the image keeps what it showed
        // before.
        if (!TextUtils.isEmpty(couponInfo.quanInfo.getQuanLogoUrl())) {
            image.setImageUrl(couponInfo.quanInfo.getQuanLogoUrl());
        }
        quanName.setText(couponInfo.quanInfo.getShopName());
        if (!TextUtils.isEmpty(couponInfo.quanInfo.getShopName())) {
            title.setText(couponInfo.quanInfo.getQuanName());
        } else {
            title.setText("");
        }
        // For quan type 3 the line is built from threshold, discount and cap. With entryAmount 0
        // and maxValue 0 it is just formatDiscount(discount) followed by 折. With entryAmount above
        // 0 it starts with 每满 when overlap is supported or 满 otherwise, then the formatted
        // threshold and 打.
        if (couponInfo.quanInfo.getQuanType() == 3) {
            CouponInfo.AttributesObj obj = couponInfo.quanInfo.getAttributes();
            if (obj != null) {
                long entryAmount = obj.getEntryAmount();
                long maxValue = obj.getMaxValue();
                long discount = obj.getDiscount();
                boolean isSupportOverlap = obj.isSupportOverlap();

                String descTxt = "";
                if (entryAmount > 0) {
                    descTxt = isSupportOverlap ? "每满" : "满";
                    descTxt += FormatUtil.formatMony(entryAmount);
                }
                descTxt += entryAmount > 0 ? "打" : "";

                descTxt += FormatUtil.formatDiscount(discount) + "折";
                // The cap suffix 最高减 is added only for a positive maxValue.
                if (maxValue > 0) {
                    descTxt += "最高减" + FormatUtil.formatMony(maxValue);
                }
                nowPrice.setText(descTxt);
            } else {
                nowPrice.setText("");
            }
            oldPrice.setText("");
        } else if (couponInfo.quanInfo.getQuanType() == 2) {
            CouponInfo.AttributesObj obj = couponInfo.quanInfo.getAttributes();
            if (obj != null) {
                // Type 2 shows a single formatted amount followed by 元代金券.
                String descTxt = FormatUtil.formatMony(obj.getCouponAmount()) + "元代金券";
                nowPrice.setText(descTxt);
            } else {
                nowPrice.setText("");
            }
            oldPrice.setText("");
        } else if (couponInfo.quanInfo.getQuanType() == 4) {
            CouponInfo.AttributesObj obj = couponInfo.quanInfo.getAttributes();
            if (obj != null) {
                long entryAmount = obj.getEntryAmount();
                long maxValue = obj.getMaxValue();
                long reductionValue = obj.getReductionValue();
                boolean isSupportOverlap = obj.isSupportOverlap();

                String descTxt = "";
                // Type 4 uses the same threshold prefix as type 3 but joins it with 减 and ends
                // with the formatted reductionValue; with no threshold only that amount is shown.
                if (entryAmount > 0) {
                    descTxt = isSupportOverlap ? "每满" : "满";
                    descTxt += FormatUtil.formatMony(entryAmount);
                }
                descTxt += entryAmount > 0 ? "减" : "";
                descTxt += FormatUtil.formatMony(reductionValue);
                nowPrice.setText(descTxt);
            } else {
                nowPrice.setText("");
            }
            oldPrice.setText("");
        } else {
            // Every other type shows a price. With points it is either the points text alone, when
            // the trade price is empty or zero, or the RMB price plus the points text. Without
            // points it is the RMB price or 免费.
            String priceTxt = "";
            if (couponInfo.quanInfo.getPoints() > 0) {
                try {
                    // If the trade price does not parse, the exception is caught here and nowPrice
                    // is cleared.
                    if (TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) || Double.valueOf(couponInfo.quanInfo.getTradePrice()) == 0) {
                        priceTxt = getContext().getString(R.string.shop_yuanbao_price, couponInfo.quanInfo.getPoints() + "");
                        nowPrice.setText(priceTxt);
                    } else {
                        priceTxt = getContext().getString(R.string.common_rmb) + couponInfo.quanInfo.getTradePrice();
                        priceTxt += "+" + getContext().getString(R.string.shop_yuanbao_price, couponInfo.quanInfo.getPoints() + "");
                        nowPrice.setText(priceTxt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    nowPrice.setText("");
                }
            } else {
                String tradePrice = couponInfo.quanInfo.getTradePrice();
                // Without points the trade price is not parsed; an empty string or exactly "0"
                // shows 免费.
                if (!TextUtils.isEmpty(tradePrice) && !tradePrice.equalsIgnoreCase("0")) {
                    priceTxt = getContext().getString(R.string.common_rmb) + tradePrice;
                } else {
                    priceTxt = "免费";
                }
                nowPrice.setText(priceTxt);
            }
            //原价显示
            String oriPrice = couponInfo.quanInfo.getOriPrice();
            // The original price is struck through only when it is non-empty, not "0" and not the
            // same string as the trade price. setFlags replaces all paint flags, so anti-aliasing
            // is turned back on right after it.
            if (!TextUtils.isEmpty(oriPrice) && !oriPrice.equalsIgnoreCase("0")) {
                if (!TextUtils.isEmpty(oriPrice) && oriPrice.equals(couponInfo.quanInfo.getTradePrice())) {
                    oldPrice.setText("");
                } else {
                    oldPrice.setText(getContext().getString(R.string.common_rmb) + oriPrice);
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPrice.getPaint().setAntiAlias(true);
                }
            } else {
                oldPrice.setText("");
            }
        }

        // Member points run after the type branches, so they override any price line chosen above
        // and also clear the original price.
        if (!TextUtils.isEmpty(couponInfo.quanInfo.memberPoints)) {
            nowPrice.setText(couponInfo.quanInfo.memberPoints + "积分");
            oldPrice.setText("");
        }

        int remainCount = 0;
        // Negative counts are clamped to 0, so "-3" becomes 0; an empty string also leaves 0.
        if (!TextUtils.isEmpty(couponInfo.remainingCount)) {
            remainCount = Integer.valueOf(couponInfo.remainingCount);
            if (remainCount <= 0) {
                remainCount = 0;
            }
        }

        int soldCount = 0;
        if (!TextUtils.isEmpty(couponInfo.soldCount)) {
            soldCount = Integer.valueOf(couponInfo.soldCount);
            if (soldCount <= 0) {
                soldCount = 0;
            }
        }

        String buyTxt = "";
        // Sale state 2 shows the remaining count with Constant.allNumberStr. State 1 and all other
        // states show the sold count with Constant.soldNumberStr only when it is above 0, and
        // leave the text empty otherwise.
        switch (couponInfo.quanInfo.getSaleState()) {
            case 1:
                getActionText(couponInfo);
                if (soldCount > 0) {
                    buyTxt = String.format(Constant.soldNumberStr, soldCount);
                }
                break;
            case 2:
                buyTxt = String.format(Constant.allNumberStr, remainCount);
                boolean isTicketNotificationScheduled = CouponNotificationUtil.isTicketNotificationScheduled(couponInfo.quanInfo.getQuanId());
                if (isTicketNotificationScheduled) {
                    getString(R.string.mall_preferential_unremind_txt);
                } else {
                    getString(R.string.mall_preferential_remind_txt);
                }
                break;
            default:
                getString(R.string.mall_preferential_buy_txt);
                if (soldCount > 0) {
                    buyTxt = String.format(Constant.soldNumberStr, soldCount);
                }
                break;
        }
        buyCount.setText(buyTxt);

        // The listener captures this bind's parameters, and setOnClickListener replaces the
        // previous listener, so each tap reports and opens the latest coupon.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                properties.put("channel", "" + channel);
                properties.put("snapshotId", "" + couponInfo.quanInfo.getQuanId());
                // rownum is one-based: position 0 is sent as 1.
                properties.put("rownum", String.valueOf(position + 1));
                TBSUtil.ctrlClicked(getContext(), "DetailEntry", properties);

                NavUtil.startWithUrl(MallMoudleCouponItemView.this.getContext(), couponInfo.quanInfo.getNavUrl());
            }
        });
    }

    /**
     * Chooses a button label from points and trade price. With points it returns 立即兑 when the
     * price is empty or zero, else 马上抢. Without points it returns 免费领 or 马上抢. A price that fails
     * to parse gives 马上抢.
     */
    private String getActionText(MallCouponInfo bean) {
        if (bean.quanInfo.getPoints() > 0) {
            try {
                if (TextUtils.isEmpty(bean.quanInfo.getTradePrice()) || Double.valueOf(bean.quanInfo.getTradePrice()) == 0) {
                    return "立即兑";
                } else {
                    return "马上抢";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "马上抢";
            }
        } else {
            try {
                if (TextUtils.isEmpty(bean.quanInfo.getTradePrice()) || Double.valueOf(bean.quanInfo.getTradePrice()) == 0) {
                    return "免费领";
                } else {
                    return "马上抢";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "马上抢";
            }
        }

    }

    /**
     * A new Properties object per call keeps one click's keys from carrying into the next; mallId
     * is stored as a string.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    /**
     * Resolves a string resource through the view's context.
     */
    private String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

}
