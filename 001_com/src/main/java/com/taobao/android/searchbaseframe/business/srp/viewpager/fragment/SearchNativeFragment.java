/*
 * Native tab fragment whose view is the normal child page widget, which the core's child page
 * factory builds from the param pack. On attach, if a param pack is already set, the current
 * datasource records this fragment as its page trace session. Until init has created the widget,
 * onCreateView returns null and the fragment has no view.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;

public class SearchNativeFragment extends SearchBaseFragment<IBaseSrpNormalChildPageWidget> {

    private static final String TAG = "SearchNativeFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(mParamPack != null){
            mParamPack.modelAdapter.getCurrentDatasource().setPageTraceSession(this);
        }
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
    protected IBaseSrpNormalChildPageWidget createChildWidget() {
        return ((ChildPageFactory) mSCore.factory().childPage()).normalChildPageWidget.create(mParamPack);
    }
}
