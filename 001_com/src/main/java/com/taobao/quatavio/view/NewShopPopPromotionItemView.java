/*
 * Holder for one row in the shop promotion list, showing a promotion's type label beside its
 * description. refresh stores the info and redraws: null hides the row, and otherwise both texts
 * pass through SUtil.f before display. The root view keeps this holder as its tag, so code that
 * has only the row view can reach it.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.presenter.IPopPromotionInfo;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;

public class NewShopPopPromotionItemView {
    private Context context = null;
    private View rootView = null;
    private IPopPromotionInfo promotionInfo = null;
    private TextView typeTv = null;
    private TextView descTv = null;

    public NewShopPopPromotionItemView(Context context) {
        this.context = context;
        initUI();
    }

    private void initUI() {
        rootView = (View) ViewHelper.loadView(context, R.layout.itemview_newshop_pop_promotion);
        typeTv = (TextView) ViewHelper.getView(R.id.newshop_poppromotion_typetv, rootView);
        descTv = (TextView) ViewHelper.getView(R.id.newshop_poppromotion_desctv, rootView);
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void refresh(IPopPromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
        refresh();
    }

    /**
     * Visibility is set in both branches, so a row hidden by an earlier null appears again when
     * given real data.
     */
    private void refresh() {
        if (promotionInfo == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);

            String typeTitle = promotionInfo.getType();
            String descTitle = promotionInfo.getDesc();

            typeTitle = SUtil.f(typeTitle);
            descTitle = SUtil.f(descTitle);

            typeTv.setText(typeTitle);
            descTv.setText(descTitle);
        }
    }
}
