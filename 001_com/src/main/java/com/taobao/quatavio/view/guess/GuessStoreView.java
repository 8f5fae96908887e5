/*
 * Fills a recommendation card for a shop from a model whose object is a MallListInfo.MallItemInfo.
 * bind shows the logo or banner, the name, the average price for food shops, a tag, and up to two
 * coupon rows with a type icon, and then registers a click that logs tracking data and opens the
 * shop page. initView must run first to find the views. Unlike the other cards, this bind takes
 * the model as its first argument.
 */
package com.taobao.quatavio.view.guess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.ArrayList;
import java.util.Properties;

public class GuessStoreView extends SimpleView {
    //控件
    public MJUrlImageView image;
    public TextView name;
    public LinearLayout priceLayout;
    public TextView shopPrice;
    public TextView tagText;

    public ViewGroup layout1, layout2;
    public ImageView image1, image2;
    public TextView text1, text2;

    public GuessStoreView(Context context) {
        super(context, R.layout.poi_guess_store_view);
    }

    @Override
    public void initView(View v) {
        image = v.findViewById(R.id.iv_image);

        name = v.findViewById(R.id.tv_name);

        priceLayout = v.findViewById(R.id.lt_price);
        shopPrice = v.findViewById(R.id.tv_price);
        tagText = v.findViewById(R.id.tv_flag_text);

        layout1 = v.findViewById(R.id.lt_1);
        image1 = v.findViewById(R.id.iv_1);
        text1 = v.findViewById(R.id.tv_1);

        layout2 = v.findViewById(R.id.lt_2);
        image2 = v.findViewById(R.id.iv_2);
        text2 = v.findViewById(R.id.tv_2);
    }

    public void bind(final GuessModel guessModel, final long mallId, final String uuid, final String bucketId) {
        // The model's object must be a MallListInfo.MallItemInfo, and its attributes field is read
        // without a null check, so it must be set.
        final MallListInfo.MallItemInfo model = (MallListInfo.MallItemInfo) guessModel.object;

        //显示图标
        image.needHolder();

        // The logo wins over the banner. With neither present the image keeps the placeholder
        // requested just above.
        if (!TextUtils.isEmpty(model.logoUrl) || !TextUtils.isEmpty(model.bannerUrl)) {
            if (!TextUtils.isEmpty(model.logoUrl)) {
                image.setImageUrl(model.logoUrl);//优先显示店铺logo
            } else if (!TextUtils.isEmpty(model.bannerUrl)) {
                image.setImageUrl(model.bannerUrl);
            }
        }

        if (!TextUtils.isEmpty(model.name)) {
            name.setText(model.name);
        }

        // showState is used as a bit set, and bit 1 marks that a price is available. The price row
        // is shown only when some bit is set, so non-food shops and food shops with an average
        // price of 0 hide the row even though "-" is written into it.
        int showState = 0;
        float averagePrice = model.attributes.averagePrice;
        if (model.foodShop) {
            if (averagePrice != 0) {
                showState = (showState | 1);
                // The float average price is formatted through the shop_price string resource.
                shopPrice.setText(getContext().getString(R.string.shop_price, averagePrice));
            } else {
                shopPrice.setText("-");
            }
        } else {
            shopPrice.setText("-");
        }

        if (showState != 0) {
            priceLayout.setVisibility(VISIBLE);
        } else {
            priceLayout.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(model.attributes.tag)) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(model.attributes.tag);
        } else {
            tagText.setVisibility(GONE);
        }

        // Both coupon rows are reset to hidden first, so a bind with fewer coupons than the last
        // one leaves no stale rows.
        layout1.setVisibility(GONE);
        layout2.setVisibility(GONE);
        if (model.simpleQuanInfos != null && model.simpleQuanInfos.size() > 0) {
            ArrayList<MallListInfo.SimpleQuan> simpleQuanList = model.simpleQuanInfos;

            // Only the first two coupons are shown; a null entry keeps its row hidden.
            MallListInfo.SimpleQuan quan1 = simpleQuanList.get(0);
            if (quan1 != null) {
                layout1.setVisibility(VISIBLE);

                if (getImageId(quan1.type) > 0) {
                    image1.setImageResource(getImageId(quan1.type));
                }
                text1.setText(quan1.content);
            } else {
                layout1.setVisibility(GONE);
            }

            if (simpleQuanList.size() > 1) {
                MallListInfo.SimpleQuan quan2 = simpleQuanList.get(1);
                if (quan2 != null) {
                    layout2.setVisibility(VISIBLE);

                    if (getImageId(quan2.type) > 0) {
                        image2.setImageResource(getImageId(quan2.type));
                    }
                    text2.setText(quan2.content);
                } else {
                    layout2.setVisibility(GONE);
                }
            }
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties properties = new Properties();
                properties.put("mall", mallId + "");
                properties.put("type", guessModel.type + "");
                properties.put("id", guessModel.id);
                properties.put("sid", uuid + "");
                properties.put("shopId", model.id + "");
                properties.put("bucket_id", "" + bucketId);

                TBSUtil.ctrlClickedRN("Page_Mall", "RecommendEnter", properties);

                // Opens the shop page using the shop's own id, while the tracking data above also
                // carries the recommendation id.
                NavUrls.jump2Poi(getContext(), String.valueOf(model.id));
            }
        });
    }


    /**
     * Maps a coupon type to its icon: 12 gives the rebate icon, 13 the quan icon, and every other
     * type the default hui icon.
     */
    public int getImageId(int type) {
        //按券类型选择图标，默认为惠
        int id = R.drawable.hui_enable;

        if (type == 12) {
            id = R.drawable.rebate_enable;
        } else if (type == 13) {
            id = R.drawable.quan_enable;
        }

        return id;
    }
}
