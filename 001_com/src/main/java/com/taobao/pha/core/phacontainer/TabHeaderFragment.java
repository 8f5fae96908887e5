/*
 * Hosts a tab header as a fragment that renders an HTML snippet from a serialized TabHeader model
 * in a web view. onCreate reads the model and page index from the arguments and creates a web view
 * through the global container adapter's factory, but only when the model carries HTML.
 * onCreateView then sizes, colours and loads that view, or returns an empty FrameLayout when any
 * piece is missing. Lifecycle callbacks forward pause, resume, activity results and destruction to
 * the same web view, and start, stop and hide changes toggle its visibility.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

public class TabHeaderFragment extends Fragment implements IPageFragment {

    public static final String TAG_FRAGMENT = "tag_tab_header_fragment";

    /**
     * Read from the fragment arguments in onCreate; null when the arguments lack the model key.
     */
    private PHAContainerModel.TabHeader mTabHeaderModel;

    private IWebView mTabHeaderWebView;
    /**
     * Only used to build the fallback base URL when the model has no name.
     */
    private int mPageIndex = -1;

    /**
     * A null instance from the factory leaves the field unchanged, so onCreateView falls back to
     * an empty FrameLayout.
     */
    private void createTabHeaderWebView(IWebViewFactory factory) {
        IWebView webView = factory.newInstance();
        if(webView != null) {
            this.mTabHeaderWebView = webView;
        }
    }

    @Override
    public void destroy() {
        // Nulling the field after onDestroy makes repeated calls, such as from onDestroy, do
        // nothing.
        if(mTabHeaderWebView != null) {
            mTabHeaderWebView.onDestroy();
            mTabHeaderWebView = null;
        }
    }

    @Override
    public IWebView getWebView() {
        return mTabHeaderWebView;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return null;
    }

    @Override
    public int getPageIndex() {
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mTabHeaderWebView != null) {
            mTabHeaderWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null && args.containsKey("key_tab_header_model")) {
            mTabHeaderModel = (PHAContainerModel.TabHeader) args.getSerializable("key_tab_header_model");
            mPageIndex = args.getInt("key_tab_header_page_index", -1);
        }
        IWebViewFactory webViewFactory = PHAGlobal.instance().phaContainerAdapter().getWebViewFactory();
        // No web view is created without HTML to load, which keeps every later callback a no-op.
        if(webViewFactory != null && mTabHeaderModel != null && !TextUtils.isEmpty(mTabHeaderModel.html)) {
            createTabHeaderWebView(webViewFactory);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mTabHeaderWebView != null) {
            View webView = mTabHeaderWebView.instanceWebView(getContext());
            if(mTabHeaderModel != null) {
                // Transparent is the default; a non-empty backgroundColor replaces it on the next
                // line.
                webView.setBackgroundColor(Color.TRANSPARENT);
                if(!TextUtils.isEmpty(mTabHeaderModel.backgroundColor)) {
                    webView.setBackgroundColor(CommonUtils.parseColor(mTabHeaderModel.backgroundColor));
                }

                // Scale from a 750-unit design width to screen pixels
                float screenWidth = CommonUtils.getScreenWidth();
                // Example: on a 1080-pixel-wide screen k is 1.44, so a model height of 100 becomes
                // a 144-pixel layout height.
                float k = screenWidth / 750.0f;
                int height = mTabHeaderModel.height;
                // A zero or negative height leaves the web view's layout params untouched.
                if(height > 0) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height * k));
                    webView.setLayoutParams(params);
                }

                if(!TextUtils.isEmpty(mTabHeaderModel.html)) {
                    String baseUrl = mTabHeaderModel.name;
                    if (TextUtils.isEmpty(baseUrl)) {
                        // With no name and page index 2 the base URL becomes "pha_tabheader_2";
                        // with no index set it ends in -1.
                        baseUrl = "pha_tabheader_" + mPageIndex;
                    }
                    mTabHeaderWebView.loadDataWithBaseURL(baseUrl, mTabHeaderModel.html);
                    return webView;
                }
            }
        }
        // Reached when there is no web view, no model, or no HTML, giving the container an empty
        // placeholder.
        return new FrameLayout(getContext());
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding reuse the same visibility helpers as onStart and onStop.
        if(!hidden) {
            setWebViewVisible();
        } else {
            setWebViewInVisible();
        }
    }

    @Override
    public void onPause() {
        if(mTabHeaderWebView != null) {
            // The web view is paused before the fragment's own onPause runs.
            mTabHeaderWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment's own onResume runs.
        if(mTabHeaderWebView != null) {
            mTabHeaderWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        setWebViewVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        setWebViewInVisible();
    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {

    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {

    }

    @Override
    public void setPageIndex(int index) {
        // Overrides the index read from the arguments and affects only the fallback base URL built
        // later in onCreateView.
        mPageIndex = index;
    }

    @Override
    public void setWebViewInVisible() {
        if(mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            // INVISIBLE keeps the header's layout space, so content below does not shift when it
            // hides.
            mTabHeaderWebView.getWebView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWebViewVisible() {
        if(mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            mTabHeaderWebView.getWebView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page pageModel) {

    }
}
