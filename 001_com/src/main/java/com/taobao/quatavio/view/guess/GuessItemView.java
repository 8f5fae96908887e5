/*
 * Fills a recommendation card from a goods model whose object is a GetItemDetailResponseData. bind
 * sets the first picture, the title, the promotion price and, when it differs, the regular price
 * struck through, and then registers a click that logs tracking data and opens the goods detail
 * page. initView must run before bind because it finds the views and sets the strike-through
 * paint.
 */
package com.taobao.quatavio.view.guess;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.List;
import java.util.Properties;

public class GuessItemView extends SimpleView {
    // 控件
    public MJUrlImageView image;
    public TextView productName;
    public TextView mainPrice;
    public TextView subPrice;

    public GuessItemView(Context context) {
        super(context, R.layout.poi_guess_common_view);
    }

    public void bind(long mallId, String uuid, String bucketId, final GuessModel guessModel) {
        // The model's object must be a GetItemDetailResponseData; any other type fails the cast.
        final GetItemDetailResponseData goodsInfo = (GetItemDetailResponseData) guessModel.object;
        List<String> picUrlList = goodsInfo.pics;
        // Only the first picture is used, and the image is left unchanged when there is none.
        if (picUrlList != null && picUrlList.size() > 0 && !TextUtils.isEmpty(goodsInfo.pics.get(0))) {
            this.image.setImageUrl(goodsInfo.pics.get(0));
        }

        if (!TextUtils.isEmpty(goodsInfo.getTitle())) {
            this.productName.setVisibility(View.VISIBLE);
            this.productName.setText(goodsInfo.getTitle());
        } else {
            this.productName.setVisibility(View.GONE);
        }

        this.mainPrice.setVisibility(View.VISIBLE);
        // The main price is always shown and is built as the currency-symbol string plus
        // minPromotionPrice passed through formatMony.
        this.mainPrice.setText(getContext().getString(R.string.common_rmb) + FormatUtil.formatMony(
                Long.valueOf(goodsInfo.minPromotionPrice)) + "");

        // The regular price appears only when the two price fields compare unequal, so an item
        // with no promotion shows a single price.
        if (goodsInfo.minPrice != goodsInfo.minPromotionPrice) {
            this.subPrice.setVisibility(View.VISIBLE);
            this.subPrice.setText(getContext().getString(R.string.common_rmb) + FormatUtil.formatMony(
                    Long.valueOf(goodsInfo.minPrice)) + "");
        } else {
            this.subPrice.setVisibility(View.GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mall", "" + mallId);
                // Unlike the coupon card, this card adds the model type and reports no rank.
                properties.put("type", "" + guessModel.type);
                properties.put("id", guessModel.id);
                properties.put("sid", uuid + "");
                properties.put("bucket_id", "" + bucketId);

                TBSUtil.ctrlClickedRN("Page_Mall", "RecommendEnter", properties);

                NavUtil.startWithUrl(v.getContext(), "miaojie://goods/detail?itemId=" + goodsInfo.id);
            }
        });
    }

    @Override
    public void initView(View view) {
        image = view.findViewById(R.id.image);
        image.setFadeIn(true);

        productName = view.findViewById(R.id.product_name);
        mainPrice = view.findViewById(R.id.main_price);
        subPrice = view.findViewById(R.id.sub_price);
        // Setting the flags this way replaces any other paint flags, and anti-aliasing is turned
        // back on afterwards.
        subPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        subPrice.getPaint().setAntiAlias(true);
    }
}
