/*
 * Pairs a PHA container with a page URL. destroy drops only the container, so getActivity and
 * getContext then return null while getPageUrl still answers.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;

import com.taobao.pha.core.phacontainer.IPHAContainer;

public class AppContext {

    private IPHAContainer mActivity;
    private String mPageUrl;

    public AppContext(IPHAContainer container, String pageUrl) {
        mActivity = container;
        mPageUrl = pageUrl;
    }

    public void destroy() {
        mActivity  = null;
    }

    public IPHAContainer getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return getActivity() != null ? getActivity().getContext() : null;
    }

    public String getPageUrl() {
        return mPageUrl;
    }
}
