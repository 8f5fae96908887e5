/*
 * Holds a loaded layout with a nested list of a shop's promotions. It is a plain holder rather
 * than a View, so callers add getRootView to their own hierarchy. refresh keeps only the
 * MallPopInfo entries that have both a type and a description. It hides the whole block when none
 * remain, and otherwise feeds them to an adapter that is created on first use.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ShopPOPPromotionAdapter;
import com.taobao.quatavio.business.MallPopInfo;
import com.taobao.quatavio.presenter.IPopPromotionInfo;
import com.taobao.quatavio.ui.view.InnerListView;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;

import java.util.ArrayList;

public class NewShopPOPView {
    private View rootView = null;
    private InnerListView promotionListView = null;
    private ShopPOPPromotionAdapter promotionAdapter = null;

    private Context context = null;

    public NewShopPOPView(Context context) {
        this.context = context;
        initUI();
    }

    private void initUI() {
        // The null check stops a second call from loading the layout again.
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.view_new_shop_popitem);
            promotionListView = (InnerListView) ViewHelper.getView(R.id.newshop_popitem_promotionlistlv, rootView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void refresh(ArrayList<MallPopInfo> popInfos) {
        ArrayList<IPopPromotionInfo> promotions = getPromotionList(popInfos);
        // Both outcomes hide the block: a null result from empty input, and a list from which
        // every entry was filtered out.
        if (CListUtil.isEmpty(promotions)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, so later refreshes only replace its data.
            if (promotionAdapter == null) {
                promotionAdapter = new ShopPOPPromotionAdapter(context);
                promotionListView.setAdapter(promotionAdapter);
            }
            promotionAdapter.refreshList(promotions);
        }
    }

    /**
     * A missing root counts as hidden, as do GONE and INVISIBLE.
     */
    public boolean isRootViewHide() {
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

    private ArrayList<IPopPromotionInfo> getPromotionList(ArrayList<MallPopInfo> popInfos) {
        if (CListUtil.isEmpty(popInfos)) {
            return null;
        } else {
            ArrayList<IPopPromotionInfo> list = new ArrayList<IPopPromotionInfo>();
            for (MallPopInfo popInfo : popInfos) {
                // For example, three infos of which one has an empty description yield a list of
                // two.
                if (!SUtil.isEmpty(popInfo.getType()) && !SUtil.isEmpty(popInfo.getDesc())) {
                    list.add(popInfo);
                }
            }
            return list;
        }
    }
}
