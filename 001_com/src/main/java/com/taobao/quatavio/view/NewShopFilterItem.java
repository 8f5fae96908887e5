/*
 * Row view for a filtered search result that shows an item's picture, its name with the search
 * term highlighted, its current price and, when that differs, its original price. The child view
 * fields are assigned by NewShopFilterItem_ after inflation, so instances must come from
 * NewShopFilterItem_.build before bind is called.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class NewShopFilterItem extends LinearLayout {
    TextView title;
    PriceTextView originalText;
    TextView nowText;
    MJUrlImageView imageView;
    public NewShopFilterItem(Context context) {
        super(context);
    }

    public  void bind(RetailItem retailItem, String searchKey) {
        imageView.needHolder();
        imageView.setImageUrl(retailItem.picUrl);
        // Only the first occurrence of searchKey is coloured; for example, the name "red red cup"
        // with the key "red" colours characters 0 up to 3.
        if (!TextUtils.isEmpty(searchKey) && retailItem.name.contains(searchKey)) {
            int startPos = retailItem.name.indexOf(searchKey);
            int endPos = startPos + searchKey.length();
            SpannableString word = new SpannableString(retailItem.name);
            // The span covers startPos up to but not including endPos; the inclusive flags only
            // matter if the text is later edited.
            word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(word);
        } else {
            title.setText(retailItem.name);
        }

        nowText.setText(getContext().getString(R.string.common_rmb)+retailItem.price);
        // orgPrice must be non-null because equals is called on it; the original price is shown
        // only when it differs from the current price.
        if(!retailItem.orgPrice.equals(retailItem.price)) {
            originalText.setVisibility(View.VISIBLE);
            originalText.setTextViewText(getContext().getString(R.string.common_rmb)+retailItem.orgPrice,true);
        } else {
            originalText.setVisibility(View.GONE);
        }
    }
}
