/*
 * Event object that keeps the guide-page flag in its public field and also persists it through
 * KeyStoreHelper.saveGuiderTab.
 */
package com.quanoto.android.startup.utils.model;

import com.quanoto.android.startup.utils.KeyStoreHelper;

public class ShoppingGuidePageTypeChange {

    public boolean isGuiderPageType;

    public ShoppingGuidePageTypeChange(boolean isGuiderPageType) {
        this.isGuiderPageType = isGuiderPageType;
        KeyStoreHelper.saveGuiderTab(isGuiderPageType);
    }

}
