/*
 * Keeps its own copy of the payment promotions, which refreshList replaces before notifying the
 * list. Each row shown is the root view of a NewShopPayPromotionItemView. That root carries its
 * item as a tag, so a recycled row is traced back to its item and refreshed with the promotion at
 * its position.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.presenter.IPayPromotionInfo;
import com.taobao.quatavio.view.NewShopPayPromotionItemView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the payment promotions of a shop (NewShopPayView), one NewShopPayPromotionItemView per promotion. */
public class ShopPayPromotionAdapter extends BaseAdapter {

    /**
     * Used only to build new item views when no recycled row can be reused.
     */
    private final Context context;
    private final List<IPayPromotionInfo> promotions = new ArrayList<>();

    public ShopPayPromotionAdapter(Context context) {
        this.context = context;
    }

    /** Shows these promotions in place of the earlier ones; null shows none. */
    public void refreshList(List<IPayPromotionInfo> list) {
        promotions.clear();
        if (list != null) {
            promotions.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public IPayPromotionInfo getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewShopPayPromotionItemView item;
        // The tag is tested rather than the view's class, because the row handed back is the
        // item's root view, not the item.
        if (convertView != null && convertView.getTag() instanceof NewShopPayPromotionItemView) {
            item = (NewShopPayPromotionItemView) convertView.getTag();
        } else {
            item = new NewShopPayPromotionItemView(context);
            // Set once at creation; without the tag no row could be reused, and each call would
            // build a fresh item.
            item.getRootView().setTag(item);
        }
        // Runs on both new and reused items, so a reused row never keeps an earlier promotion's
        // content.
        item.refresh(promotions.get(position));
        return item.getRootView();
    }
}
