/*
 * Renders a separator row that shows either a bbs strip or a "more" entry, chosen by the item's
 * template type. handleParams records the type, refreshUI picks which child is visible, and clicks
 * on the row are handled only for the "more" entry.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.quatavio.utils.ViewHelper;

/**
 * 占位符
 *      bbs 和更多的切换
 */
public class ShopPOIPlaceHolderView extends DefShopPOISubView{
    public View bbsView = null;
    public View moreView = null;
    public ShopPOITemplateType type = null;

    public ShopPOIPlaceHolderView(Context context) {
        super(context);
    }
    @Override
    public void handleParams() {
        if (poiItem != null) {
            type = poiItem.getTemplateTye();
        } else {
            type = null;
        }
    }

    @Override
    public void initUI() {
        // There is no null check here because getShopPOISubView already calls initUI only while
        // the root is null.
        rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_placeholder);
        bbsView = (View) ViewHelper.getView(R.id.shoppoi_placeholder_bbs, rootView);
        moreView = (View) ViewHelper.getView(R.id.shoppoi_placeholder_more, rootView);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (type == ShopPOITemplateType.CONTAINER_MORE) {
            // respClickItem is empty in the base class, so the click has effect only if a subclass
            // overrides it.
            respClickItem();
        }
    }

    @Override
    public void refreshUI() {
        // Starting hidden means that any type other than CONTAINER_MORE or SEPARATE_VIEW, or no
        // type at all, leaves the row gone.
        rootView.setVisibility(View.GONE);
        if (type != null) {
            if (type == ShopPOITemplateType.CONTAINER_MORE) {
                setBBSShow(false);
            } else if (type == ShopPOITemplateType.SEPARATE_VIEW) {
                setBBSShow(true);
            }
        }
    }

    private void setBBSShow(boolean isBBS) {
        rootView.setVisibility(View.VISIBLE);
        if (isBBS) {
            bbsView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else {
            bbsView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        }
    }
}
