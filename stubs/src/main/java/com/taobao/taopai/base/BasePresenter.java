/* Stand-in for the video SDK's page base classes (com.taobao.taopai.base): a page whose content is its presenter's view. See README. */
package com.taobao.taopai.base;

import android.content.Context;
import android.view.View;

/**
 * Holds a page part's logic and makes its view; the page forwards its life cycle:
 * created, in scope (shown), out of scope (hidden), destroyed.
 */
public abstract class BasePresenter {

    protected final Context mContext;

    public BasePresenter(Context context) {
        this.mContext = context;
    }

    public abstract View getView();

    public void performCreate() {
    }

    public void performEnterScope() {
    }

    public void performExitScope() {
    }

    public void performDestroy() {
    }
}
