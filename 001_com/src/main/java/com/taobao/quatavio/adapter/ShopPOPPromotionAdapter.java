/*
 * Keeps its own copy of the promotions, which refreshList replaces before notifying the list. The
 * row item is not itself a View. The list shows the item's root view, and the item object is
 * stored as that root's tag, so a recycled row leads back to its item object. That item is then
 * refreshed with the promotion at its position.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.presenter.IPopPromotionInfo;
import com.taobao.quatavio.view.NewShopPopPromotionItemView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the promotions of a shop's offer card (NewShopPOPView), one NewShopPopPromotionItemView per promotion. */
public class ShopPOPPromotionAdapter extends BaseAdapter {

    /**
     * Used only to build new item views when no recycled row can be reused.
     */
    private final Context context;
    private final List<IPopPromotionInfo> promotions = new ArrayList<>();

    public ShopPOPPromotionAdapter(Context context) {
        this.context = context;
    }

    /** Shows these promotions in place of the earlier ones; null shows none. */
    public void refreshList(List<IPopPromotionInfo> list) {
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
    public IPopPromotionInfo getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewShopPopPromotionItemView item;
        // The tag is tested rather than the view's class, because the row handed back is the
        // item's root view, not the item.
        if (convertView != null && convertView.getTag() instanceof NewShopPopPromotionItemView) {
            item = (NewShopPopPromotionItemView) convertView.getTag();
        } else {
            item = new NewShopPopPromotionItemView(context);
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
