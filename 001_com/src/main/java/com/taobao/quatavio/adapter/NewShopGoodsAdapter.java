/*
 * Supplies RetailItem rows to a list view, each drawn by a NewShopGoodsItemView. setItemList swaps
 * the whole content and addItemList extends it. getView either casts a recycled row back to the
 * item view or builds one through NewShopGoodsItemView_.build with the package-visible context,
 * then binds the item at that position.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.view.NewShopGoodsItemView;
import com.taobao.quatavio.view.NewShopGoodsItemView_;

import java.util.ArrayList;
import java.util.List;

public class NewShopGoodsAdapter extends BaseAdapter {
    private List<RetailItem> itemList = new ArrayList<RetailItem>();
    Context context;

    /**
     * Clears the adapter's own list and copies the new entries in, treating null as empty. The
     * caller's list is never kept by reference.
     */
    public void setItemList(List<RetailItem> itemLists) {
        if (itemLists == null) {
            itemLists = new ArrayList<RetailItem>();
        }
        this.itemList.clear();
        this.itemList.addAll(itemLists);
    }

    /**
     * Appends without a null check; a null list makes addAll throw.
     */
    public void addItemList(List<RetailItem> itemList) {
        this.itemList.addAll(itemList);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public RetailItem getItem(int pos) {
        return itemList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        NewShopGoodsItemView shopItem;
        if (convertView == null) {
            shopItem = NewShopGoodsItemView_.build(context);
        } else {
            shopItem = (NewShopGoodsItemView) convertView;
        }
        shopItem.bind(getItem(pos));
        // The tag holds the same item that was bound, so a click handler can read the row's
        // RetailItem from the view.
        shopItem.setTag(getItem(pos));
        return shopItem;
    }

}
