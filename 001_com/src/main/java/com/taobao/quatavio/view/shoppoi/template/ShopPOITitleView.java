/*
 * Shows a shop POI title row: handleParams takes a TContainerTitle from the item, initUI inflates
 * the layout and wires clicks, and refreshUI fills both texts or hides the row.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.shoppoi.TContainerTitle;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;

public class ShopPOITitleView extends DefShopPOISubView {

    public TextView titleTv = null,
            subTitleTv = null;

    public TContainerTitle itemInfo = null;

    public ShopPOITitleView(Context context) {
        super(context);
    }

    @Override
    public void handleParams() {
        IShopPoiItem poiItem = this.poiItem;
        if (poiItem != null) {
            Object info = poiItem.getItemInfo();
            // Any other info type leaves itemInfo unchanged. It is null until a matching item
            // arrives, and while it is null refreshUI hides the row.
            if ((info != null) && (info instanceof TContainerTitle)) {
                this.itemInfo = (TContainerTitle) info;
            }
        }
    }

    @Override
    public void initUI() {
        this.rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_containertitle);
        titleTv = (TextView) ViewHelper.getView(R.id.shoppoi_containertitle_title, rootView);
        subTitleTv = (TextView) ViewHelper.getView(R.id.shoppoi_containertitle_subtitle, rootView);

        // The whole row is the click target, but onClick does nothing while itemInfo is null.
        this.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemInfo != null) {
            respClickItem();
        }
    }

    @Override
    public void refreshUI() {
        // Needs initUI to have set rootView and both text views first; GONE makes the row take no
        // space.
        if (itemInfo != null) {
            this.rootView.setVisibility(View.VISIBLE);
            titleTv.setText(SUtil.f(itemInfo.getTitle()));
            subTitleTv.setText(SUtil.f(itemInfo.getSubTitle()));
        } else {
            this.rootView.setVisibility(View.GONE);
        }
    }
}
