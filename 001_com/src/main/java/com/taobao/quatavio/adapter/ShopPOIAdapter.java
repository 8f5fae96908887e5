/*
 * Shows a list of shop items, each drawn by a sub view chosen from the item's template type.
 * refresh swaps in the whole list under LOCK and redraws. getView builds a sub view for a new row
 * and stores it in the row's tag. When a row is reused, getView pulls the sub view back out and
 * asks it to refresh with the item, the position and this adapter.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.shoppingstreets.helper.ShopPOIHelper;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPOISubView;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.quanoto.android.runtime.utils.CListUtil;

import java.util.ArrayList;

public class ShopPOIAdapter extends BaseAdapter {
    public Context context = null;
    public ArrayList<IShopPoiItem> itemList = null;
    /**
     * Guards the list swap in refresh; getViewTypeCount also takes it.
     */
    public final Object LOCK = new Object();

    public ShopPOIAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return CListUtil.getSize(itemList);
    }

    @Override
    public Object getItem(int positon) {
        return itemList.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item or a missing template maps to EMPTY, so every row gets a type inside the
        // range that getViewTypeCount reports.
        IShopPoiItem item = itemList.get(position);
        if (null != item && null != item.getTemplateTye()) {
            return item.getTemplateTye().ordinal();
        }
        return ShopPOITemplateType.EMPTY.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        synchronized (LOCK) {
            // Reports one view type per template constant, which matches the ordinals returned by
            // getItemViewType.
            return ShopPOITemplateType.values().length;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IShopPoiItem item = (IShopPoiItem) getItem(position);
        if (null != item) {
            IShopPOISubView subView = null;
            if (null == convertView) {
                subView = ShopPOIHelper.getShopPOISubView(context, item.getTemplateTye());
                convertView = subView.getShopPOISubView();
                convertView.setTag(subView);
            } else {
                // A recycled view whose tag is not a sub view is returned without a refresh.
                if (convertView.getTag() instanceof IShopPOISubView) {
                    subView = (IShopPOISubView) convertView.getTag();
                }
            }
            if(null != subView){
                subView.refresh(item, position, this);
            }
        }

        return convertView;
    }

    public void refresh(ArrayList<IShopPoiItem> itemList) {
        synchronized (LOCK) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }
    }
}
