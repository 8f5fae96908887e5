/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.chitu;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The entry of the chitu debug panel on a search page. No debug panel here: its view is an empty,
 * hidden frame given to the setter once {@link #attachToContainer()} is called.
 */
public class ChiTuWidget {

    private final Activity mActivity;
    private final IWidgetHolder mParent;
    private final Object mModel;
    private final ViewSetter mSetter;
    private FrameLayout mView;

    public ChiTuWidget(Activity activity, IWidgetHolder parent, Object model, ViewSetter setter) {
        mActivity = activity;
        mParent = parent;
        mModel = model;
        mSetter = setter;
    }

    public View getView() {
        if (mView == null) {
            mView = new FrameLayout(mActivity);
            mView.setVisibility(View.GONE);
        }
        return mView;
    }

    public void attachToContainer() {
        if (mSetter != null && getView().getParent() == null) {
            mSetter.onAddView(getView());
        }
    }

    public IWidgetHolder getParent() {
        return mParent;
    }

    public SCore c() {
        return mParent == null ? null : mParent.c();
    }
}
