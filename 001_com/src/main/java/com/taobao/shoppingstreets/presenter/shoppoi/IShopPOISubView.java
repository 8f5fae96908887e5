/*
 * Contract for a shop POI sub-view: exposes its View, binds an item at a position, refreshes and
 * recycles.
 */
package com.taobao.shoppingstreets.presenter.shoppoi;

import android.view.View;
import android.widget.BaseAdapter;

public interface IShopPOISubView {

    View getShopPOISubView();

    void handleParams();

    void refreshUI();

    void refresh(IShopPoiItem data, int position, BaseAdapter adapter);

    void onRecycle();

}
