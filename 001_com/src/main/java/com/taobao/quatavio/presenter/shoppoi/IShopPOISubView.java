package com.taobao.quatavio.presenter.shoppoi;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Contract for a view in the shop POI list. refresh receives the item, its position and the
 * adapter that owns it.
 */
public interface IShopPOISubView {

    /**
     * handle params
     */
    void handleParams();

    /**
     * refresh
     * @param iShopPoiItem
     * @param position
     * @param baseAdapter
     */
    void refresh(IShopPoiItem iShopPoiItem, int position, BaseAdapter baseAdapter);

    /**
     * 刷新UI
     */
    void refreshUI();

    /**
     * get the view of ShopPOISubView
     * @return
     */
    View getShopPOISubView();

    /**
     * Time to recycle
     */
    void onRecycle();
}
