/*
 * Cell for a shop's goods that shows a picture, a name, the current price and, only when it
 * differs, the original price. Its child fields are filled by NewShopGoodsItemView_ after
 * inflation, so create the cell through that class's build before calling bind.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

public class NewShopGoodsItemView extends LinearLayout {
    PriceTextView originalText;
    TextView title;
    TextView nowText;
    RectMJUrlImageView imageView;
    public NewShopGoodsItemView(Context context) {
        super(context);
    }

    public  void bind(RetailItem retailItem) {
        imageView.needHolder();
        imageView.setImageUrl(retailItem.picUrl);
        title.setText(retailItem.name);
        nowText.setText(getContext().getString(R.string.common_rmb)+retailItem.price);
        // orgPrice must not be null here, since equals is called on it.
        if(!retailItem.orgPrice.equals(retailItem.price)) {
            originalText.setVisibility(View.VISIBLE);
            originalText.setTextViewText(getContext().getString(R.string.common_rmb)+retailItem.orgPrice,true);
        } else {
            originalText.setVisibility(View.GONE);
        }
    }
}
