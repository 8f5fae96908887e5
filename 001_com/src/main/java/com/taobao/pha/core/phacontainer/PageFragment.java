/*
 * Shows one PHA page in a web view and reports when it appears and disappears. onCreate reads the
 * page model from the arguments and asks the global container adapter's factory for an IWebView.
 * onCreateView then builds either that view or a plain WebView and loads the page path. Resume,
 * pause and hide changes go on to the web view and call the appear and disappear listeners with
 * the page index, and destroy releases whichever web view was made.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a PHA app: shows the page's path ("key_page_model" argument, a
 * {@link PHAContainerModel.Page}) in the web view that the container adapter's factory makes, or in a
 * plain {@link WebView} when the app set no factory.
 */
public class PageFragment extends Fragment implements IPageFragment {

    /**
     * Argument key of the Page to show; ViewPagerFragment also uses it for each frame.
     */
    public static final String KEY_PAGE_MODEL = "key_page_model";
    public static final String KEY_BUILD_PAGE_INITIAL = "key_build_page_initial";

    /**
     * Null when the arguments held no Page; every use below checks for null.
     */
    private PHAContainerModel.Page mPageModel;
    /**
     * Stays at -1 until setPageIndex is called; the listeners and the destroy log receive this
     * value.
     */
    private int mPageIndex = -1;
    /**
     * Made by the adapter's factory in onCreate; when it is null, onCreateView uses mPlainWebView
     * instead, so at most one of the two is set.
     */
    private IWebView mWebView;
    private WebView mPlainWebView;
    private final List<OnPageAppearListener> mAppearListeners = new ArrayList<>();
    private final List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The instanceof test is false for a missing key or a value of another type, so mPageModel
        // then stays null.
        if (args != null && args.getSerializable(KEY_PAGE_MODEL) instanceof PHAContainerModel.Page) {
            mPageModel = (PHAContainerModel.Page) args.getSerializable(KEY_PAGE_MODEL);
        }
        PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
        // With no adapter or no factory, mWebView stays null and onCreateView falls back to a
        // plain WebView.
        IWebViewFactory factory = adapter == null ? null : adapter.getWebViewFactory();
        if (factory != null) {
            mWebView = factory.newInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String url = mPageModel == null ? null : mPageModel.pagePath;
        View view;
        if (mWebView != null) {
            view = mWebView.instanceWebView(getContext());
            // An empty or null path leaves the view blank; a later updatePageModel with a
            // non-empty path loads it.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(getContext(), url);
            }
        } else {
            mPlainWebView = new WebView(inflater.getContext());
            // A plain WebViewClient keeps the links a page follows inside this WebView instead of
            // handing them to another app.
            mPlainWebView.setWebViewClient(new WebViewClient());
            if (!TextUtils.isEmpty(url)) {
                mPlainWebView.loadUrl(url);
            }
            view = mPlainWebView;
        }
        // Covers a factory that returns no view, so the fragment always returns a view and the
        // background colour below has a target.
        if (view == null) {
            view = new FrameLayout(inflater.getContext());
        }
        if (mPageModel != null && !TextUtils.isEmpty(mPageModel.backgroundColor)) {
            view.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // A page hidden by a fragment transaction does not report appearing on resume;
        // onHiddenChanged reports it when it is shown again.
        if (!isHidden()) {
            notifyAppear();
        }
    }

    @Override
    public void onPause() {
        // The web view is paused and the listeners told before super.onPause, the reverse of
        // onResume, which calls super first.
        if (mWebView != null) {
            mWebView.onPause();
        }
        if (!isHidden()) {
            notifyDisappear();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding makes the web view invisible and then reports disappear; showing makes it visible
        // and then reports appear, both with the same page index.
        if (hidden) {
            setWebViewInVisible();
            notifyDisappear();
        } else {
            setWebViewVisible();
            notifyAppear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The web views are released before the fragment's own teardown runs.
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy " + mPageIndex);
    }

    private void notifyAppear() {
        // Iterating over a copy lets a listener register another during the callback without a
        // ConcurrentModificationException; a listener added then is first called the next time.
        for (OnPageAppearListener l : new ArrayList<>(mAppearListeners)) {
            l.onAppear(mPageIndex);
        }
    }

    private void notifyDisappear() {
        for (OnPageDisappearListener l : new ArrayList<>(mDisappearListeners)) {
            l.onDisappear(mPageIndex);
        }
    }

    @Override
    public void destroy() {
        // Each field is set to null after its release, so a second destroy, a later resume or a
        // visibility call does nothing to it.
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
        if (mPlainWebView != null) {
            mPlainWebView.destroy();
            mPlainWebView = null;
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {
        // A null listener is dropped; the same listener added twice is called twice.
        if (listener != null) {
            mAppearListeners.add(listener);
        }
    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {
        if (listener != null) {
            mDisappearListeners.add(listener);
        }
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    /**
     * Returns the factory's inner view when there is one, else the plain WebView, which is null
     * before onCreateView and after destroy.
     */
    private View shownWebView() {
        if (mWebView != null) {
            return mWebView.getWebView();
        }
        return mPlainWebView;
    }

    @Override
    public void setWebViewInVisible() {
        View v = shownWebView();
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWebViewVisible() {
        View v = shownWebView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /** Takes a new model; a new page path is loaded at once when the view stands. */
    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        // The model is always replaced, but a reload happens only when the new path is non-empty,
        // differs from the old one, and the view exists. Example: old "a.html" and new "a.html"
        // keeps the page; new "b.html" before onCreateView is only stored, and onCreateView loads
        // it.
        String old = mPageModel == null ? null : mPageModel.pagePath;
        mPageModel = page;
        String url = page == null ? null : page.pagePath;
        if (TextUtils.isEmpty(url) || TextUtils.equals(old, url) || getView() == null) {
            return;
        }
        if (mWebView != null) {
            mWebView.loadUrl(getContext(), url);
        } else if (mPlainWebView != null) {
            mPlainWebView.loadUrl(url);
        }
    }
}
