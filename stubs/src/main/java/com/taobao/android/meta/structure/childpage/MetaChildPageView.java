/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.childpage): a child page view that is an empty frame. See README. */
package com.taobao.android.meta.structure.childpage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class MetaChildPageView extends AbsView<FrameLayout, IMetaChildPagePresenter> implements IMetaChildPageView {

    protected final MetaConfig config;
    private FrameLayout mView;

    public MetaChildPageView(MetaConfig config) {
        this.config = config;
    }

    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
        mView = new FrameLayout(context);
        return mView;
    }

    @Override
    public FrameLayout getView() {
        return mView;
    }
}
