/*
 * Supplies the child page's root view, a FrameLayout that fills its parent, built in createView
 * and returned by getView afterwards. The static CREATOR makes a new view for each create call and
 * ignores its Void argument.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpNormalChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter> implements IBaseSrpNormalChildPageView {

    /*************
     * 创建器相关 *
     **************/
    public static final Creator<Void, BaseSrpNormalChildPageView> CREATOR = new Creator<Void, BaseSrpNormalChildPageView>() {
        @Override
        @NonNull
        public BaseSrpNormalChildPageView create(Void aVoid) {
            return new BaseSrpNormalChildPageView();
        }
    };


    /**
     * Null until createView runs, so getView returns null before that.
     */
    private FrameLayout mChildPageRootView;

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mChildPageRootView = new FrameLayout(context);
        // MATCH_PARENT in both directions makes the page fill whatever container it is added to.
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mChildPageRootView;
    }

    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }

}
