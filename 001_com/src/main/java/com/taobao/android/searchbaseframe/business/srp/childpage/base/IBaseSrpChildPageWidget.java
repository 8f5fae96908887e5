/*
 * Declares the contract for a child page view widget with no model and a View-typed root: it takes
 * tab arguments, binds and shows headers, reacts to tab enter, leave and change, and tears down.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.base;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseSrpChildPageWidget<ROOT_VIEW extends View> extends IViewWidget<Void, ROOT_VIEW> {
    void setTabArguments(Bundle data);
    void bindHeaderPartner();
    void showHeaderWidgets();
    void onTabEnter();
    void onTabLeave();
    void onTabChanged();
    void onDestroyChildPage();

    void updateSharedComponent();
}
