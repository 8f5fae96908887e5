/*
 * Shows up to two product cards side by side. handleParams takes the product list from PRODUT
 * items only. initUI builds a padded white horizontal LinearLayout in code that holds two
 * MiaojieItemView cards. refreshUI binds the first one or two products and hides the whole row
 * when there are none.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.MiaojieItemView;

import java.util.ArrayList;

public class ShopPOIDoubleProductView extends DefShopPOISubView {
    public ArrayList<GetItemDetailResponseData> productList = null;
    public MiaojieItemView leftProductView = null;
    public MiaojieItemView rightProductView = null;
    public ShopPOIDoubleProductView(Context context) {
        super(context);
    }

    @Override
    public void handleParams() {
        // Any other template type, or a missing item, clears the list, so a reused view does not
        // show products from its previous item.
        if (poiItem != null
                && poiItem.getTemplateTye() == ShopPOITemplateType.PRODUT) {
            try {
                // The unchecked cast only verifies ArrayList; other item info types throw and are
                // caught, leaving the list null.
                productList = (ArrayList<GetItemDetailResponseData>) poiItem.getItemInfo();
            } catch (Exception e) {
                productList = null;
            }
        } else {
            productList = null;
        }
    }

    @Override
    public void initUI() {
        if (rootView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // The same 8dp value, converted to pixels, is used as side and bottom padding and as
            // the gap between the two cards; the top gets none.
            int padding = UIUtils.dip2px(context, 8f);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, 0, padding, padding);
            leftProductView = new MiaojieItemView(context);
            rightProductView = new MiaojieItemView(context);

            // Width 0 with weight 1 on both cards splits the width left after padding and margin
            // evenly between them.
            LinearLayout.LayoutParams layoutParamsL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsL.weight = 1;
            layout.addView(leftProductView, layoutParamsL);

            LinearLayout.LayoutParams layoutParamsR = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsR.weight = 1;
            layoutParamsR.leftMargin = padding;
            layout.addView(rightProductView, layoutParamsR);

            rootView = layout;
            // Hidden until refreshUI finds at least one product.
            rootView.setVisibility(View.GONE);
        }
    }
    @Override
    public void refreshUI() {
        int size = CListUtil.getSize(productList);
        if (size == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            GetItemDetailResponseData leftData = null;
            GetItemDetailResponseData rightData = null;
            // One product binds only the left card and hides the right; the right card is filled
            // only when the list has exactly two entries, so entries beyond the second are not
            // shown.
            if (size >= 1) {
                leftData = productList.get(0);
            }
            if (size == 2) {
                rightData = productList.get(1);
            }

            refreshProduct(leftProductView, leftData);
            refreshProduct(rightProductView, rightData);

            if (SUtil.checkNulls(leftData, rightData)) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }
    private void refreshProduct(MiaojieItemView view, GetItemDetailResponseData data) {
        if (data == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.bind(data);
            // The bound product is also kept as the card's tag, readable through getTag.
            view.setTag(data);
        }
    }
}
