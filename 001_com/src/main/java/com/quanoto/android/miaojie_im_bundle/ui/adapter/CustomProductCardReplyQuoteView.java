/*
 * Draws a quoted product-card message inside a reply bubble. The constructor looks up the poster,
 * text and price views by id. onDrawReplyQuote then fills them from a CustomProductCardMessage and
 * stores the card URL as the bean's extra. The price is shown formatted when it parses as a whole
 * number, and as the raw string when it does not. Beans of any other type are ignored.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.utils.FormatUtil;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.TextStrUtils;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;

public class CustomProductCardReplyQuoteView extends TUIReplyQuoteView {
    // 商品图片
    private final ImageView mIvPoster;
    // 商品title
    private final TextView mTvTitle;
    // 商品副标题
    private final TextView mTvSubtitle;
    // 根布局
    private final View rootLayout;
    // 商品价格
    private final TextView mTvPrice;
    // 商品区域
    private final View mClProduct;
    // 价格单位
    private final TextView mTvPriceUnit;
    // 价格占位
    private final View mVVPriceLoad;

    /**
     * The views are looked up after super(context) returns, so each id must belong to a view the
     * superclass constructor has already attached.
     */
    public CustomProductCardReplyQuoteView(Context context) {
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
    public void onDrawReplyQuote(TUIReplyQuoteBean bean) {
        TUIMessageBean messageBean = bean.getMessageBean();
        // A bean of another type returns without touching any view, so the views keep whatever
        // they showed last.
        if (messageBean instanceof CustomProductCardMessage) {
            CustomProductCardMessage message = (CustomProductCardMessage) messageBean;

            //商品图片
            ImageUtils.loadImage(getContext(), mIvPoster, message.getPicUrl());
            //商品标题
            mTvTitle.setText(message.getTitle());
            //商品描述
            mTvSubtitle.setText(message.getSubTitle());
            // 处理商品标题和描述背景色
            mTvTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_transparent));
            mTvSubtitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.im_transparent));

            // 处理价格显示
            mTvPriceUnit.setText(getContext().getString(R.string.im_price_unit));
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout, so the price
            // row does not shift.
            mVVPriceLoad.setVisibility(View.INVISIBLE);

            // This mutates the shared message bean. Its extra becomes the card URL and replaces
            // any earlier value.
            messageBean.setExtra(message.getUrl());

            // 先转换数字再使用方法转换格式，失败时直接显示原价格
            try {
                // parseLong throws for null, for decimals and for values outside the long range.
                // For example, "1999" becomes 1999 and goes through formatMoneyV2 and
                // decimalPointSmallSize, while "19.99" throws.
                long price = Long.parseLong(message.getPrice());
                // 商品价格
                mTvPrice.setText(TextStrUtils.decimalPointSmallSize(FormatUtil.formatMoneyV2(price)));
            } catch (Exception e) {
                // In the fallback the unparsed string is shown as is, so "19.99" appears unchanged
                // next to the price unit.
                mTvPrice.setText(message.getPrice());
            }


        }

    }
}
