/*
 * Fills one recommended-goods card from an item-detail record and makes the card open that item
 * when tapped. The initView override looks up every child view once and stores it in a field. Each
 * bind call then rewrites the image, the stock overlay, the title, the store and mall line, the
 * service badges, the 365 discount block, the prices, the sales count and the marketing tags, so a
 * recycled card keeps nothing from a previous item. bind also installs a click listener that can
 * log an analytics event, using the stored list position, and then navigates to a package page or
 * the plain goods detail page.
 */
package com.taobao.quatavio.view.guess;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.RectLinearLayout;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GuessNewItemView extends SimpleView {
    private MJUrlImageView image;

    private RectMJUrlImageView ivTag;

    private RectLinearLayout noStockLl;

    private TextView noStockDesc;

    private TextView productName;

    private TextView productAddress;

    private TextView timeDelivery;

    private TextView delivery;

    private TextView rights;

    private TextView returnRights;

    private TextView mainPrice;

    private TextView orignalPrice;

    private TextView saleCount;

    private ImageView limit365Tag;
    private TextView subtraction;
    private ViewGroup layout365;
    private TextView tv365;

    /**
     * Only assigned by setGone; nothing in this class reads it.
     */
    private boolean isGone = true;

    /**
     * Zero-based position of the card in its list; it is read when the card is clicked, not when
     * it is bound, so a later setPos still changes the logged rank.
     */
    private int pos;

    public GuessNewItemView(Context context) {
        super(context, R.layout.poi_new_guess_common_view);
    }

    public GuessNewItemView(Context context, AttributeSet attrs) {
        super(context, R.layout.poi_new_guess_common_view, attrs);
    }

    public GuessNewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.poi_new_guess_common_view, attrs, defStyle);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setGone(boolean isGone) {
        this.isGone = isGone;
    }

    @Override
    public void initView(View contentView) {
        image = (MJUrlImageView)contentView.findViewById(R.id.image);
        image.setFadeIn(true);
        ivTag = (RectMJUrlImageView)contentView.findViewById(R.id.iv_tag);
        ivTag.setFadeIn(true);
        noStockLl = (RectLinearLayout)contentView.findViewById(R.id.no_stock_ll);
        noStockDesc = (TextView)contentView.findViewById(R.id.no_stock_tv);
        productName = (TextView)contentView.findViewById(R.id.product_name);
        productAddress = (TextView)contentView.findViewById(R.id.product_address);
        timeDelivery = (TextView)contentView.findViewById(R.id.time_delivery);
        delivery = (TextView)contentView.findViewById(R.id.delivery);
        rights = (TextView)contentView.findViewById(R.id.rights);
        returnRights = (TextView)contentView.findViewById(R.id.return_rights);
        mainPrice = (TextView)contentView.findViewById(R.id.main_price);
        mainPrice.getPaint().setFakeBoldText(true);
        layout365 = (ViewGroup)contentView.findViewById(R.id.lt_365);
        tv365 = (TextView) contentView.findViewById(R.id.tv_365);
        orignalPrice = (TextView)contentView.findViewById(R.id.original_price);
        // setFlags replaces the paint's flags with only the strike-through flag, which is why
        // anti-aliasing is switched back on in the next step.
        orignalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orignalPrice.getPaint().setAntiAlias(true);
        saleCount = (TextView)contentView.findViewById(R.id.sale_count);
        limit365Tag = (ImageView) contentView.findViewById(R.id.iv_limit_365_tag);
        subtraction = (TextView) contentView.findViewById(R.id.subtraction);
    }

    /**
     * Expects guessModel.object to hold a GetItemDetailResponseData; anything else fails at the
     * cast with a ClassCastException.
     */
    public  void  bind(final long mallId, final String uuid, final String bucketId,final GuessModel guessModel) {
        bind(true,mallId, uuid, bucketId ,(GetItemDetailResponseData) guessModel.object);
    }

    /**
     * Used without mall or recommendation context: analytics stays on, with mall 0 and null uuid
     * and bucket id.
     */
    public void bind(final GetItemDetailResponseData model) {
        bind(true, 0L, null, null,  model);
    }

    public void bind(final boolean needUt,final long mallId, final String uuid, final String bucketId,final GetItemDetailResponseData model) {
        // Only the first picture is shown; an empty or missing list clears the image so a recycled
        // view does not keep the previous item's picture.
        if (null != model.pics && model.pics.size() > 0 && !TextUtils.isEmpty(model.pics.get(0))) {
            image.setImageUrl(model.pics.get(0));
        } else {
            image.setImageUrl(null);
        }

        // status 1 and 3 mean the item is sold out / off the shelf
        if (model.status == 1 || model.status == 3) {
            noStockLl.setVisibility(View.VISIBLE);
            noStockDesc.setText(getResources().getString(R.string.anniversary_item_out_stock));
        } else {
            // Stock is checked only when the status is not 1 or 3, so the sold-out text takes
            // priority over the no-stock text.
            if (model.stock <= 0) {
                noStockLl.setVisibility(View.VISIBLE);
                noStockDesc.setText(getResources().getString(R.string.anniversary_item_no_stock));
            } else {
                noStockLl.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(model.getTitle())) {
            productName.setVisibility(View.GONE);
        } else {
            productName.setVisibility(View.VISIBLE);
            productName.setText(model.getTitle());
        }
        String mallName = model.mallName == null ? "" : model.mallName;
        String storeName = model.storeName == null ? "" : model.storeName;
        // Joins the two names with a middle dot only when both are present; for example "A" and
        // "B" give "A · B", "A" and "" give "A", and two missing names give an empty line.
        String address = (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(mallName)) ? (storeName + mallName) : (storeName + " · " + mallName);
        productAddress.setText(address);
        if(model.isTimeDelivery){
            timeDelivery.setVisibility(View.VISIBLE);
        }else{
            timeDelivery .setVisibility(View.GONE);
        }
        if(model.isDelivery){
            delivery.setVisibility(View.VISIBLE);
        }else{
            delivery.setVisibility(View.GONE);
        }
        if(model.hasRights){
            rights.setVisibility(View.VISIBLE);
        }else{
            rights.setVisibility(View.GONE);
        }
        if(model.hasReturn){
            returnRights.setVisibility(View.VISIBLE);
        }else{
            returnRights.setVisibility(View.GONE);
        }

        // display type 3 hides the 365 discount, 2 shows only the logo
        if (model.zk365 && 3 != model.discount365DisplayType) {
            layout365.setVisibility(View.VISIBLE);
            if(2 == model.discount365DisplayType){
                tv365.setVisibility(View.GONE);
            }else {
                tv365.setVisibility(View.VISIBLE);
                tv365.setText(model.getDiscountText());
            }
        }else{
            // INVISIBLE rather than GONE keeps the block's space, so the price row keeps the same
            // position whether or not a discount is shown.
            layout365.setVisibility(View.INVISIBLE);
        }
        mainPrice.setVisibility(View.VISIBLE);
        mainPrice.setText(getContext().getString(R.string.common_rmb)+ FormatUtil.formatMony(model.minPromotionPrice));
        // The strike-through list price appears only when it differs from the promotion price;
        // otherwise the text is cleared, not hidden.
        if (model.minPromotionPrice != model.minPrice) {
            orignalPrice.setText(getContext().getString(R.string.common_rmb) + FormatUtil.formatMony(model.minPrice));
        } else {
            orignalPrice.setText("");
        }
        if (model.saleCount > 0) {
            // Builds a monthly-sales label; for example, a saleCount of 12 gives "月销12件". A count
            // of zero or less clears the text.
            saleCount.setText("月销" + model.saleCount + "件");
        } else {
            saleCount.setText("");
        }

        boolean hasMarketingPic = model.marketingActivity != null && !TextUtils.isEmpty(model.marketingActivity.pic1);
        boolean islimit365 = model.islimit365();

        if (hasMarketingPic) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.loadReactImageUrl(model.marketingActivity.pic1, true);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        if (islimit365) {
            limit365Tag.setVisibility(View.VISIBLE);
        } else {
            limit365Tag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.fullReduceText)) {
            subtraction.setVisibility(View.VISIBLE);
            subtraction.setText(model.fullReduceText);
        } else {
            subtraction.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this model, so a tap always goes to
        // the item most recently bound into the card.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean packageItem = model.isPackageItem();
                if (needUt) {
                    Properties prop = new Properties();
                    prop.put("mall", "" + mallId);
                    prop.put("sid", "" + uuid);
                    prop.put("bucket_id", "" + bucketId);
                    prop.put("itemId", "" + model.id);
                    // The logged rank is one-based: position 0 is sent as "1".
                    prop.put("rn", String.valueOf(pos + 1));
                    // The same package check chooses both the analytics event name and, below, the
                    // destination page, so the two always agree.
                    if (packageItem) {
                        TBSUtil.ctrlClicked(v.getContext(), "PackageEnter", prop);
                    } else {
                        TBSUtil.ctrlClicked(v.getContext(), "RecommendEnter", prop);
                    }
                }

                if (packageItem) {
                    Map<String, String> params = new HashMap<>();
                    params.put("itemId", String.valueOf(model.id));
                    params.put("wx_navbar_transparent", "true");
                    // Package items open the "goods-package" Weex page with the item id and a
                    // transparent navigation bar; all other items go to the goods detail scheme
                    // URL.
                    NavUtil.startWithUrl(v.getContext(), URLUtil.getWeexPageUrl("goods-package", params));
                } else {
                    NavUtil.startWithUrl(v.getContext(), "miaojie://goods/detail?itemId=" + model.id);
                }
            }
        });
    }
}
