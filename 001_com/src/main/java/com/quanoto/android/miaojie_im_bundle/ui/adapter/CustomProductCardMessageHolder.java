/*
 * Renders product card messages in chat. For a CustomProductCardMessage it fills in the poster,
 * title, subtitle and price of im_item_custom_product_message with no bubble padding or
 * background. A single click opens the product URL, and a long click goes to the shared message
 * listener. Any other message type leaves the variable views as they were.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.utils.FormatUtil;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.miaojie_im_bundle.utils.TextStrUtils;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

public class CustomProductCardMessageHolder extends MessageContentHolder {

    private final ImageView mIvPoster;
    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final View rootLayout;
    private final TextView mTvPrice;
    private final View mVVPriceLoad;
    private final TextView mTvPriceUnit;

    public CustomProductCardMessageHolder(View itemView) {
        super(itemView);
        mIvPoster = itemView.findViewById(R.id.iv_poster);
        mTvTitle = itemView.findViewById(R.id.tv_product_title);
        mTvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        rootLayout = itemView.findViewById(R.id.root_layout);
        mTvPrice = itemView.findViewById(R.id.tv_price);
        mVVPriceLoad = itemView.findViewById(R.id.tv_price_load);
        mTvPriceUnit = itemView.findViewById(R.id.tv_price_unit);
    }

    @Override
    public int getVariableLayout() {
        // Supplies the views whose ids the constructor looks up.
        return R.layout.im_item_custom_product_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean messageBean, int position) {
        if (messageBean instanceof CustomProductCardMessage) {
            // Removing the bubble padding and background lets the card fill the message area
            // itself.
            setMessageBubbleZeroPadding();
            setMessageBubbleBackground(null);
            CustomProductCardMessage customProductCardMessage = (CustomProductCardMessage) messageBean;
            ImageUtils.loadImage(itemView.getContext(), mIvPoster, customProductCardMessage.getPicUrl());
            mTvTitle.setText(customProductCardMessage.getTitle());
            mTvSubtitle.setText(customProductCardMessage.getSubTitle());
            mTvTitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_transparent));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_transparent));
            mTvPriceUnit.setText(itemView.getContext().getString(R.string.im_price_unit));
            // INVISIBLE hides the price-loading view but keeps its space, so the price row does
            // not shift.
            mVVPriceLoad.setVisibility(View.INVISIBLE);
            // Stores the product URL as the message extra, so code that reads the bean's extra
            // gets the link.
            messageBean.setExtra(customProductCardMessage.getUrl());
            try {
                // Any failure, such as a non-numeric or null price, falls back to the raw string,
                // e.g. "abc" is shown as "abc".
                long price = Long.parseLong(customProductCardMessage.getPrice());
                mTvPrice.setText(TextStrUtils.decimalPointSmallSize(FormatUtil.formatMoneyV2(Long.valueOf(price))));
            } catch (Exception e) {
                mTvPrice.setText(customProductCardMessage.getPrice());
            }

            // The listener is replaced on each bind, so a recycled row opens the current product.
            rootLayout.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    // The flag is appended with "&", e.g. a URL ending in "?id=1" becomes
                    // "?id=1&wx_navbar_hidden=true".
                    MegaUtil.openURL(customProductCardMessage.getUrl() + "&wx_navbar_hidden=true");
                    Log.d("miaojie_im_bundle", "Product 商品链接：" + customProductCardMessage.getUrl());
                }
            });
            if (onItemClickListener != null) {
                // Returning true consumes the long press, so no click follows it.
                rootLayout.setOnLongClickListener(v -> {
                    onItemClickListener.onMessageLongClick(rootLayout, customProductCardMessage);
                    return true;
                });
            }
        }
    }

}
