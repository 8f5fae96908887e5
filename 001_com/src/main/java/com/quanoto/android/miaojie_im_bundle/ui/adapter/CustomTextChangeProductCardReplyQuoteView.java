/*
 * Product card drawn inside a reply quote. It fetches the quoted message's product by item id and
 * fills image, title, subtitle and price, the same way the message cell does. Unlike that cell, it
 * has no bound-message guard and no click handlers, and it ignores errors. A failed request
 * therefore leaves the placeholder style in place.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImProductModel;
import com.quanoto.android.miaojie_im_bundle.model.CustomTextChangeProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.model.ImProduct;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.TextStrUtils;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;

public class CustomTextChangeProductCardReplyQuoteView extends TUIReplyQuoteView {

    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final ImageView mIvPoster;
    private final View rootLayout;
    private final TextView mTvPrice;
    private final TextView mTvPriceUnit;
    private final View mClProduct;
    private final View mVVPriceLoad;
    /**
     * Last applied product. It decides whether a new draw starts from the placeholder style, and
     * it is never cleared by a failure.
     */
    private ImProduct data;
    private final ImProductModel imProductModel = new ImProductModel();

    public CustomTextChangeProductCardReplyQuoteView(Context context) {
        super(context);

        mIvPoster = findViewById(R.id.iv_poster);
        mTvTitle = findViewById(R.id.tv_product_title);
        mTvSubtitle = findViewById(R.id.tv_subtitle);
        rootLayout = findViewById(R.id.root_layout);

        mTvPrice = findViewById(R.id.tv_price);
        mClProduct = findViewById(R.id.cl_product);
        mVVPriceLoad = findViewById(R.id.tv_price_load);
        mTvPriceUnit = findViewById(R.id.tv_price_unit);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.im_item_custom_product_message_reply_quote;
    }
    @Override
    public void onDrawReplyQuote(TUIReplyQuoteBean data) {
        // The parameter named data shadows the field, which is why the field is read as this.data
        // below.
        TUIMessageBean replyQuoteBean = data.getMessageBean();

        if (replyQuoteBean instanceof CustomTextChangeProductCardMessage) {
            CustomTextChangeProductCardMessage customProductMessage = (CustomTextChangeProductCardMessage) replyQuoteBean;
            isProductLoad(this.data == null);

            imProductModel.getProduct(getContext(), customProductMessage.getItemId(), new ResponseCallBack<ImProduct>() {
                @Override
                public void onSuccess(ImProduct response) {
                    // Responses are applied in arrival order with no check against the currently
                    // drawn quote. When two requests overlap, the later arrival decides the
                    // content.
                    new Handler(Looper.getMainLooper()).post(() -> setItemDetailData(response, customProductMessage.getContent(), customProductMessage));
                }

                // Errors and failures change nothing, so the placeholder or previous content
                // remains.
                @Override
                public void onError(String errorMessage) {

                }

                @Override
                public void onFailure(String failureMessage) {

                }
            });
        }
    }

    /**
     * A null product still stores null and sets the extra, but it leaves the views as they are.
     */
    private void setItemDetailData(ImProduct product, String url, CustomTextChangeProductCardMessage customProductMessage) {
        data = product;
        customProductMessage.setExtra(url);
        if (product != null) {
            ImageUtils.loadImage(getContext(), mIvPoster, product.getPicUrl());
            isProductLoad(false);

            mTvSubtitle.setText(product.getSubTitle());
            mTvTitle.setText(product.getTitle());
            mTvPrice.setText(TextStrUtils.decimalPointSmallSize(product.getPrice()));
            mClProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True shows grey blocks and the price loader with a blank unit. False clears the backgrounds,
     * sets the unit text and hides the loader; the poster is loaded by setItemDetailData instead.
     */
    private void isProductLoad(boolean isLoad) {
        if (isLoad) {
            mTvTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_custom_product_msg_default_bg_color));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_custom_product_msg_default_bg_color));
            mVVPriceLoad.setVisibility(View.VISIBLE);
            mTvPriceUnit.setText("");
            mIvPoster.setImageResource(R.color.im_custom_product_msg_default_bg_color);
        } else {
            mTvTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_transparent));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_transparent));
            mTvPriceUnit.setText(getContext().getString(R.string.im_price_unit));
            mVVPriceLoad.setVisibility(View.INVISIBLE);
        }
    }
}
