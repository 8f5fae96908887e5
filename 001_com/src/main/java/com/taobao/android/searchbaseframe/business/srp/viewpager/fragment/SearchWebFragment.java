/*
 * Web tab fragment whose view comes from the factory's web child page widget. The url must be set
 * through setUrl before init, because init passes the stored url to the newly created widget once;
 * a url set after init does not reach the widget. Extra params are passed on to the widget too, so
 * setExtraParams depends on init having run.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

import java.util.Map;

public class SearchWebFragment extends SearchBaseFragment<IBaseSrpWebChildPageWidget> {
    private String mTargetUrl;

    @Override
    public void init(BaseSrpParamPack paramPack) {
        super.init(paramPack);
        mChildPageWidget.setTargetUrl(mTargetUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mChildPageWidget == null) {
            return null;
        }
        return mChildPageWidget.getView();
    }

    @Override
    public void setExtraParams(Map<String, String> params) {
        super.setExtraParams(params);
        mChildPageWidget.setExtraParams(params);
    }

    public void setUrl(String url) {
        mTargetUrl = url;
    }

    @Override
    protected IBaseSrpWebChildPageWidget createChildWidget() {
        Creator pageCreator = ((ChildPageFactory) mSCore.factory().childPage()).webChildPageWidget;
        // Fails at once when no web creator is registered; the adapter picks this fragment type
        // only when a creator exists.
        if (pageCreator == null) {
            throw new RuntimeException("web child page widget has no creator");
        }
        return (IBaseSrpWebChildPageWidget) pageCreator.create(mParamPack);
    }
}
