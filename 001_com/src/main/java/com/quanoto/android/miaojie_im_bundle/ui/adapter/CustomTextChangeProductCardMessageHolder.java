/*
 * Chat message cell showing a product card whose details are fetched asynchronously by item id. A
 * placeholder style is shown while the card loads; title, subtitle, price and image are filled on
 * success, and the card is reset on error or failure. Every view update is posted to the main
 * looper and applied only if boundMessage is still the message that started the request, so a
 * recycled holder ignores stale responses. Once loaded, a tap opens the message content URL and a
 * long press is forwarded to the item listener.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImProductModel;
import com.quanoto.android.miaojie_im_bundle.model.CustomTextChangeProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.model.ImProduct;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.miaojie_im_bundle.utils.TextStrUtils;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;

/// 商品卡片
public class CustomTextChangeProductCardMessageHolder extends MessageContentHolder {

    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final ImageView mIvPoster;
    private final View rootLayout;

    private final TextView mTvPrice;
    private final TextView mTvPriceUnit;
    private final View mClProduct;
    private final View mVVPriceLoad;
    /**
     * Last product applied by setItemDetailData; it is not reset by showLoadFailed. When it is
     * non-null, the next bind skips the placeholder style and keeps the previous texts until the
     * new response arrives.
     */
    private ImProduct data;
    /**
     * Each holder owns its own model instance for product requests.
     */
    private final ImProductModel imProductModel = new ImProductModel();
    /**
     * Message currently bound to this holder; responses for any other message are ignored.
     */
    private CustomTextChangeProductCardMessage boundMessage;

    public CustomTextChangeProductCardMessageHolder(View itemView) {
        super(itemView);

        mIvPoster = itemView.findViewById(R.id.iv_poster);
        mTvTitle = itemView.findViewById(R.id.tv_product_title);
        mTvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        rootLayout = itemView.findViewById(R.id.root_layout);

        mTvPrice = itemView.findViewById(R.id.tv_price);
        mClProduct = itemView.findViewById(R.id.cl_product);
        mVVPriceLoad = itemView.findViewById(R.id.tv_price_load);
        mTvPriceUnit = itemView.findViewById(R.id.tv_price_unit);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_item_custom_product_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomTextChangeProductCardMessage) {
            // Zero padding and no background let the card fill the message bubble.
            setMessageBubbleZeroPadding();
            setMessageBubbleBackground(null);

            CustomTextChangeProductCardMessage customProductMessage = (CustomTextChangeProductCardMessage) msg;
            // Set before the request so the callbacks can compare identity against it.
            boundMessage = customProductMessage;
            isProductLoad(data == null);
            Log.e("miaojie_im_bundle", "goods url:" + customProductMessage.getContent());

            // The response is posted to the main looper before touching views and applied only if
            // the message is still bound; errors and failures reset the card to its placeholder.
            imProductModel.getProduct(itemView.getContext(), customProductMessage.getItemId(), new ResponseCallBack<ImProduct>() {
                @Override
                public void onSuccess(ImProduct response) {
                    // Posting keeps the view work on the main thread whatever thread delivers the
                    // callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // For example, if the holder binds message A and is then rebound to B
                        // before A's response arrives, boundMessage is B, and A's product is
                        // dropped.
                        if (boundMessage == customProductMessage) {
                            setItemDetailData(response, customProductMessage.getContent(), customProductMessage);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    showLoadFailed(customProductMessage);
                }

                @Override
                public void onFailure(String failureMessage) {
                    showLoadFailed(customProductMessage);
                }
            });
        }
    }

    /**
     * Error and failure share this path. It uses the same identity guard, then restores the
     * placeholder, blanks the texts and removes both listeners so the card can no longer open a
     * URL.
     */
    private void showLoadFailed(CustomTextChangeProductCardMessage customProductMessage) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (boundMessage != customProductMessage) {
                return;
            }
            isProductLoad(true);
            mTvTitle.setText("");
            mTvSubtitle.setText("");
            mTvPrice.setText("");
            rootLayout.setOnClickListener(null);
            rootLayout.setOnLongClickListener(null);
        });
    }

    /**
     * Stores the product and saves the url as the message's extra. A null product still does both
     * but leaves the views unchanged.
     */
    private void setItemDetailData(ImProduct product, String url, CustomTextChangeProductCardMessage customProductMessage) {
        data = product;
        customProductMessage.setExtra(url);
        if (product != null) {
            ImageUtils.loadImage(itemView.getContext(), mIvPoster, product.getPicUrl());
            isProductLoad(false);

            mTvSubtitle.setText(product.getSubTitle());
            mTvTitle.setText(product.getTitle());
            mTvPrice.setText(TextStrUtils.decimalPointSmallSize(product.getPrice()));
            mClProduct.setVisibility(View.VISIBLE);

            // Opens the url captured from this message's content, not the product.
            rootLayout.setOnClickListener(new OnSingleClick() {
                @Override
                public void singleClick(View v) {
                    MegaUtil.openURL(url);
                    Log.d("miaojie_im_bundle", "TextChange商品链接：" + url);
                }
            });
            // The long press is wired only when an item listener exists, and it consumes the event
            // by returning true.
            if (onItemClickListener != null) {
                rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onMessageLongClick(rootLayout, customProductMessage);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * True greys the title and subtitle, shows the price-loading view, blanks the unit and resets
     * the poster. False makes the backgrounds transparent, sets the unit text and hides the
     * loader; the poster image is loaded separately by the caller.
     */
    private void isProductLoad(boolean isLoad) {
        if (isLoad) {
            mTvTitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_custom_product_msg_default_bg_color));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_custom_product_msg_default_bg_color));
            mVVPriceLoad.setVisibility(View.VISIBLE);
            mTvPriceUnit.setText("");
            mIvPoster.setImageResource(R.color.im_custom_product_msg_default_bg_color);
        } else {
            mTvTitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_transparent));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.im_transparent));
            mTvPriceUnit.setText(itemView.getContext().getString(R.string.im_price_unit));
            mVVPriceLoad.setVisibility(View.INVISIBLE);
        }
    }
}
