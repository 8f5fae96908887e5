/*
 * Base for shop detail row views. The caller asks getShopPOISubView for the root, which is built
 * lazily, and then calls refresh. refresh stores the item, position and adapter, then runs the
 * handleParams and refreshUI hooks in that order. Subclasses override initUI, handleParams and
 * refreshUI; by default the row shows only a hidden placeholder.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.shoppoi.ShopPOIClickType;
import com.taobao.quatavio.presenter.shoppoi.IShopPOISubView;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.quatavio.utils.ViewHelper;

public class DefShopPOISubView implements IShopPOISubView, View.OnClickListener {
    public View rootView = null;
    public Context context = null;
    public IShopPoiItem poiItem = null;
    public int position;
    public BaseAdapter adapter = null;

    public DefShopPOISubView(Context context) {
        this.context = context;
    }

    @Override
    public View getShopPOISubView() {
        // initUI runs only on the first request, so the root and its children are built once and
        // reused across refreshes.
        if (rootView == null) {
            initUI();
        }
        return rootView;
    }

    public void initUI() {
        rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_placeholder);
        rootView.setVisibility(View.GONE);
    }

    /**
     * UI 数据刷新, 其它类刷新合并到 refreshUI 中
     */
    @Override
    public final void refresh(IShopPoiItem item, int position, BaseAdapter adapter) {
        // The fields are set before the hooks run so that handleParams and refreshUI can read the
        // new item.
        this.poiItem = item;
        this.position = position;
        this.adapter = adapter;
        handleParams();
        refreshUI();
    }

    @Override
    public void handleParams() {
    }

    /**
     * 子类刷新 UI
     */
    @Override
    public void refreshUI() {
    }

    /**
     * 点击 item 响应的类型由相应的类定义
     */
    public void respClickItem(){

    }

    /**
     * 响应子控件点击的事件, 具体类型由相应的类定义
     */
    public void respClickSubView(ShopPOIClickType type){

    }

    /**
     * 子类设置点击事件的 tag
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRecycle() {
    }
}
