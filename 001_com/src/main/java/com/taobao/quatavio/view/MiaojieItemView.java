/*
 * Fills a product card from an item detail response: the layout is inflated into this view once at
 * construction, and bind copies the first picture, the title and a price into the three child
 * views, so calling bind again reuses the card for another item.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

import java.util.Locale;

/**
 * A product card of the shop page (layout view_shoppoi_product_card): first picture, title and
 * lowest price (prices are in fen).
 */
public class MiaojieItemView extends LinearLayout {
    private final MJUrlImageView pic;
    private final TextView title;
    private final TextView price;

    public MiaojieItemView(Context context) {
        this(context, null);
    }

    public MiaojieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_shoppoi_product_card, this, true);
        pic = (MJUrlImageView) findViewById(R.id.product_card_pic);
        title = (TextView) findViewById(R.id.product_card_title);
        price = (TextView) findViewById(R.id.product_card_price);
    }

    public void bind(GetItemDetailResponseData data) {
        if (data == null) {
            return;
        }
        pic.setImageUrl(data.pics == null || data.pics.isEmpty() ? null : data.pics.get(0));
        title.setText(data.title == null ? "" : data.title);
        // The promotion price is used only when above zero, otherwise minPrice; e.g. 12990 fen
        // shows as the currency sign plus 129.90.
        long fen = data.minPromotionPrice > 0 ? data.minPromotionPrice : data.minPrice;
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        price.setText(getContext().getString(R.string.common_rmb) + String.format(Locale.US, "%.2f", fen / 100.0));
    }
}
