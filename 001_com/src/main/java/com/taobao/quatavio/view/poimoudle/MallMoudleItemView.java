/*
 * Shows one product card of a mall module: image, title, promotion price, struck-through list
 * price, sold count and an out-of-stock marker. initView finds the child views. bind fills them
 * from a GetItemDetailResponseData and installs a click listener. That listener logs a DetailEntry
 * event with mall, channel, item and row data and then opens the item's detail page. bind relies
 * on the views from initView.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.AnniCommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SimpleView;

import java.util.Properties;

public class MallMoudleItemView extends SimpleView {
    private LinearLayout content;
    private MJUrlImageView image;
    private TextView itemName;
    private TextView nowPrice;
    private TextView oldPrice;
    private TextView buyCount;
    private ImageView ivNoStock;

    /**
     * Stored by bind and read by getCommonPropertie when the card is tapped.
     */
    private long mallId;

    public MallMoudleItemView(Context context) {
        super(context, R.layout.module_item_mall_good);
    }

    public void bind(final GetItemDetailResponseData itemInfo, final String channel, long mallId, final int position) {
        this.mallId = mallId;
        // A null item returns after saving mallId and leaves the card's earlier content in place.
        if (itemInfo == null) {
            return;
        }
        // Both branches set visibility, so a card that is bound again with stock hides a marker
        // shown earlier.
        if (itemInfo.stock==0){
            ivNoStock.setVisibility(VISIBLE);
        }else {
            ivNoStock.setVisibility(GONE);
        }
        if (itemInfo.pics != null && itemInfo.pics.size() > 0) {
            image.setImageUrl(itemInfo.pics.get(0));
        }
        if (!TextUtils.isEmpty(itemInfo.getTitle())) {
            itemName.setText(itemInfo.getTitle());
        } else {
            itemName.setText("");
        }

        // Prices are divided by 100 before formatting: a minPromotionPrice of 1990 becomes 19.9
        // and is then passed to AnniCommonUtil.cvtDouble2Str.
        nowPrice.setText(getContext().getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str((double) itemInfo.minPromotionPrice / 100));
        // The list price is shown only when it differs from the promotion price. setFlags replaces
        // all paint flags, so anti-aliasing is set again after the strike-through.
        if (itemInfo.minPromotionPrice != itemInfo.minPrice) {
            oldPrice.setText(getContext().getString(R.string.common_rmb) + AnniCommonUtil.cvtDouble2Str((double) itemInfo.minPrice / 100));
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.getPaint().setAntiAlias(true);
        } else {
            oldPrice.setText("");
        }

        // A saleCount of 12 shows 已售12件; zero or less clears the text.
        if (itemInfo.saleCount > 0) {
            buyCount.setText("已售" + itemInfo.saleCount + "件");
        } else {
            buyCount.setText("");
        }

        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                properties.put("channel", "" + channel);
                properties.put("itemId", String.valueOf(itemInfo.id));
                // rownum is one-based: position 0 is reported as 1.
                properties.put("rownum", String.valueOf(position + 1));
                TBSUtil.ctrlClickedRN("Page_Mall", "DetailEntry", properties);

                NavUtil.startWithUrl(MallMoudleItemView.this.getContext(), "miaojie://goods/detail?itemId=" + itemInfo.id);
            }
        });
    }

    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    @Override
    public void initView(View view) {
        content = findViewById(R.id.lt_content);
        image = findViewById(R.id.iv_image);
        image.setFadeIn(true);
        itemName = findViewById(R.id.tv_title);
        nowPrice = findViewById(R.id.t_immediate_price);
        oldPrice = findViewById(R.id.t_immediate_old_price);
        buyCount = findViewById(R.id.t_immediate_number_txt);
        ivNoStock = UIUtils.getView(this, R.id.no_stock);
    }
}
