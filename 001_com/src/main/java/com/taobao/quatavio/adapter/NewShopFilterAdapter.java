/*
 * Feeds a list view with RetailItem rows, each drawn by a NewShopFilterItem that also gets the
 * current search key. setItemList replaces the backing list and addItemList appends to it. getView
 * reuses a recycled row when one is offered and otherwise builds a new one from the
 * package-visible context field.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.view.NewShopFilterItem;
import com.taobao.quatavio.view.NewShopFilterItem_;

import java.util.ArrayList;
import java.util.List;

public class NewShopFilterAdapter extends BaseAdapter {
	private List<RetailItem> itemList = new ArrayList<RetailItem>();
	Context context;
	private String searchKey;

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * reach the adapter. A null argument empties the list. Neither setter calls
	 * notifyDataSetChanged.
	 */
	public void setItemList(List<RetailItem> itemLists) {
		if (itemLists == null) {
			itemLists = new ArrayList<RetailItem>();
		}
		this.itemList.clear();
		this.itemList.addAll(itemLists);
	}

	/**
	 * Unlike setItemList there is no null guard here, and addAll on null throws a
	 * NullPointerException.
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
		NewShopFilterItem shopItem;
		if (convertView == null) {
			shopItem = NewShopFilterItem_.build(context);
		} else {
			shopItem = (NewShopFilterItem) convertView;
		}
		shopItem.bind(getItem(pos), searchKey);
		// The bound item is kept as the view tag, so code that holds only the row view can recover
		// its RetailItem.
		shopItem.setTag(getItem(pos));
		return shopItem;
	}

}
