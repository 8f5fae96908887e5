/*
 * Event carrying whether the guider tab layout is wanted; building it also saves that choice
 * through saveGuiderTab.
 */
package com.taobao.quatavio.fragment;

import com.taobao.quatavio.db.SharePreferenceHelper;

/**
 * 页面一级目录导购tab类型
 */
public class ShoppingGuidePageTypeChange {
    public boolean isGuiderPageType = false;//导购页

    public ShoppingGuidePageTypeChange(boolean shoppingGuide) {
        this.isGuiderPageType = shoppingGuide;
        SharePreferenceHelper.getInstance().saveGuiderTab(shoppingGuide);
    }

}
