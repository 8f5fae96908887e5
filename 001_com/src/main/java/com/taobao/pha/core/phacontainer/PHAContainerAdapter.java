/*
 * Holds the pluggable services a PHA container works with: a WebView factory, title bar, JS API,
 * user-tracking handler and container factory. The constructor is private, so instances come only
 * from the nested Builder. Its setters write straight into a single adapter, which the Builder
 * creates in its own constructor. Any service that is never set stays null in the getters.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.IPHAContainerFactory;

public class PHAContainerAdapter {

    private IWebViewFactory mWebViewFactory;

    private ITitleBar mTitleBar;


    private IJSApi mApi;

    private IUserTrack mUserTrack;

    private IPHAContainerFactory mPHAContainerFactory;

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }


    public IJSApi getApi() {
        return mApi;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    public IPHAContainerFactory getPHAContainerFactory() {
        return mPHAContainerFactory;
    }

    private PHAContainerAdapter() {
    }

    public static class Builder {

        /**
         * Created once per Builder. build() returns this same object rather than a copy, so
         * setters called after build() still change the adapter already handed out, and calling
         * build() twice gives one shared instance.
         */
        private PHAContainerAdapter mAdapter;

        public Builder() {
            mAdapter = new PHAContainerAdapter();
        }

        public PHAContainerAdapter build() {
            return mAdapter;
        }

        public Builder setWebViewFactory(IWebViewFactory factory) {
            mAdapter.mWebViewFactory = factory;
            return this;
        }

        public Builder setTitleBar(ITitleBar bar) {
            mAdapter.mTitleBar = bar;
            return this;
        }


        public Builder setApi(IJSApi api) {
            mAdapter.mApi = api;
            return this;
        }

        public Builder setUserTrackHandler(IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        public Builder setPHAContainerFactory(IPHAContainerFactory factory) {
            mAdapter.mPHAContainerFactory = factory;
            return this;
        }
    }
}
