/*
 * Fills a recommendation card from a coupon-type model whose object is a RightsDetailInfo. bind
 * sets the image, name, sold-out or sold-count text and a price layout chosen by discountType, and
 * then registers a click that logs tracking data and opens the coupon detail page. initView must
 * have run first, since bind writes to the views it finds. The caller sets the card's position
 * with setPos, and the click handler reads that position when it fires.
 */
package com.taobao.quatavio.view.guess;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.List;
import java.util.Properties;

public class GuessCouponView extends SimpleView {
    // 控件
    public MJUrlImageView image;
    public TextView productName;
    public TextView mainPrice;
    public TextView subPrice;
    public TextView ingotPrice;
    public TextView saleCount;

    public int pos;

    public GuessCouponView(Context context) {
        super(context, R.layout.poi_guess_common_view);
    }

    public void bind(long mallId, String uuid, String bucketId, final GuessModel guessModel) {
        // The model's object must be a RightsDetailInfo; any other type fails the cast.
        final RightsDetailInfo model = (RightsDetailInfo) guessModel.object;

        //图片
        List<String> picUrlList = model.picUrl;
        // Only the first picture is used. With no usable URL the image is left unchanged, so a
        // reused view may still show an older picture.
        if (picUrlList != null && picUrlList.size() > 0 && !TextUtils.isEmpty(model.picUrl.get(0))) {
            this.image.setImageUrl(model.picUrl.get(0));
        }

        //标题
        if (!TextUtils.isEmpty(model.name)) {
            this.productName.setVisibility(View.VISIBLE);
            this.productName.setText(model.name);
        } else {
            this.productName.setVisibility(View.GONE);
        }

        //价格
        if (this.mainPrice != null) {
            this.mainPrice.setVisibility(View.INVISIBLE);
        }
        if (this.subPrice != null) {
            this.subPrice.setVisibility(View.INVISIBLE);
        }
        if (this.ingotPrice != null) {
            this.ingotPrice.setVisibility(View.GONE);
        }

        //售罄数量
        if (model.stock == 0) {
            this.saleCount.setText("售罄" + model.stockLimit + "份");
        } else {
            if (model.receiveCount <= 0) {
                this.saleCount.setVisibility(View.GONE);
            } else if (model.receiveCount > 9999) {
                this.saleCount.setVisibility(View.VISIBLE);
                this.saleCount.setText("已售9999+份");
            } else {
                this.saleCount.setVisibility(View.VISIBLE);
                this.saleCount.setText("已售" + model.receiveCount + "份");
            }
        }

        //按券类型设置价格
        if (model.discountType != null) {
            if (model.discountType.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            } else if (model.discountType.equals("DISCOUNT_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            } else if (model.discountType.equals("REDUCTION_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            } else if (model.discountType.equals("NORMAL_VOUCHER")) {
                // Vouchers fill the main and sub price together with the ingot view, and subPrice
                // is passed twice as the helper's arguments require.
                RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, model);
            } else if (model.discountType.equals("NORMAL_TICKET")) {
                // Tickets show a price only when extendsMap and its purchaseType are present and
                // the purchase type is not "FREE".
                RightsDetailInfo.ExtendsInfo info = model.extendsMap;
                if (info != null) {
                    if (info.purchaseType != null) {
                        if (!"FREE".equals(info.purchaseType)) {
                            //付费
                            RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPrice, subPrice, model);
                        }
                    }
                }
            } else if (model.discountType.equals("SHOW_ONLY_TICKET")) {
                //不显示价格
            } else if (model.discountType.equals("BUY_QUAL_TICKET")) {
                //不显示价格
            } else if (model.discountType.equals("NORMAL_PARKING")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, model);
            }
        }

        this.mainPrice.setTextColor(getContext().getResources().getColor(R.color.D));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshotId of 0 makes the click do nothing: no tracking event and no
                // navigation.
                if (model.snapshotId != 0) {
                    Properties properties = new Properties();
                    properties.put("mall", "" + mallId);
                    properties.put("id", guessModel.id);
                    properties.put("snapshotId", model.snapshotId + "");
                    properties.put("sid", uuid + "");
                    properties.put("bucket_id", "" + bucketId);
                    // The reported rank is one-based, so the card set with pos 0 reports "1".
                    properties.put("rn", String.valueOf(pos + 1));

                    TBSUtil.ctrlClickedRN("Page_Mall", "RecommendEnter", properties);

                    // Opens the coupon detail page through an app-internal URL that carries the
                    // snapshot and mall ids.
                    NavUtil.startWithUrl(getContext(), "miaojie://coupon/detail?snapshotId=" + model.snapshotId
                            + "&mallId=" + mallId);

                }
            }
        });
    }

    @Override
    public void initView(View view) {
        image = view.findViewById(R.id.image);
        image.setFadeIn(true);

        productName = view.findViewById(R.id.product_name);
        mainPrice = view.findViewById(R.id.main_price);
        // Bold is applied through the paint's fake-bold flag, not through a typeface.
        mainPrice.getPaint().setFakeBoldText(true);
        subPrice = view.findViewById(R.id.sub_price);
        ingotPrice = view.findViewById(R.id.ingot_price);
        saleCount = view.findViewById(R.id.sale_count);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
