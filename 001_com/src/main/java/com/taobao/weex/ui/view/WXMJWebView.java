/*
 * Adapts an InlineModeWebView to IMJWebView for a Weex component. getView must run first. It
 * builds a white FrameLayout holding the web view, a centred progress spinner and a hidden
 * bottom-right arrow that fires "onGotop", then installs the clients. The clients relay page
 * start, finish and title to the page listener, along with Columbus H5 events, and report errors
 * to the error listener. They also toggle the spinner from load progress. Navigation and loading
 * do nothing while mWebView is null, but setInlineMode and setShowArrow need getView to have run.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.quatavio.manager.ColumbusManager;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.weex.ui.component.WXComponent;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class WXMJWebView implements IMJWebView {

    private WXComponent mComponent;
    private IWebView.OnErrorListener mOnErrorListener;
    private IWebView.OnPageListener mOnPageListener;
    /**
     * Created by getView and cleared by destroy.
     */
    private InlineModeWebView mWebView;
    private Context mContext;
    /**
     * Gates the spinner; it stays false unless setShowLoading(true) is called, and the spinner is
     * then never shown.
     */
    private boolean mShowLoading;
    private ProgressBar mProgressBar;

    private RelativeLayout arrowRl;

    public WXMJWebView(Context context) {
        mContext = context;
    }

    public WXMJWebView(Context context, WXComponent wxComponent) {
        mContext = context;
        mComponent = wxComponent;
    }

    /**
     * Must run after mWebView exists, which is why getView calls it right after creating the web
     * view.
     */
    private void initWebView() {
        mWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The Columbus event is sent only when a page listener is set.
                if (mOnPageListener != null) {
                    ColumbusManager.getInstance().sendH5Event("com.alipay.mobile.nebula.openUrl", url, null);
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mOnPageListener != null) {
                    ColumbusManager.getInstance().sendH5Event("com.alipay.mobile.nebula.h5PageDoLoadUrl", url, null);
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mOnErrorListener != null) {
                    // The listener receives fixed strings; errorCode and description are not
                    // passed on.
                    mOnErrorListener.onError("error", "page error");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError("error", "ssl error");
                }
            }
        });
        mWebView.setWebChromeClient(new WVUCWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner shows while progress is below completion. For example, 60 makes it
                // visible and 100 hides it.
                setProgressVisible(newProgress != 100);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnPageListener != null) {
                    // Passes view.getTitle() rather than the title argument.
                    mOnPageListener.onReceivedTitle(view.getTitle());
                }
            }
        });
    }

    @Override
    public void setShowLoading(boolean show) {
        mShowLoading = show;
    }

    /**
     * Has no effect unless mShowLoading is set; mProgressBar exists only after getView.
     */
    private void setProgressVisible(boolean visible) {
        if (mShowLoading) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOnErrorListener(IWebView.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPageListener(IWebView.OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void setOnMessageListener(OnMessageListener onMessageListener) {

    }

    /**
     * Nulling mWebView turns later navigation calls into no-ops, so calling this a second time
     * does nothing.
     */
    @Override
    public void destroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Each call builds new views and rebinds mWebView, mProgressBar and arrowRl to them.
     */
    @Override
    public View getView() {
        FrameLayout mWebViewContainer = new FrameLayout(mContext);
        mWebViewContainer.setBackgroundColor(Color.WHITE);
        mWebView = new InlineModeWebView(mContext, mComponent);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mWebView.setLayoutParams(flp);
        mWebViewContainer.addView(mWebView);
        initWebView();
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setVisibility(View.GONE);
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mProgressBar.setLayoutParams(flp);
        // flp is the same object already attached to the bar, so the gravity set here applies when
        // the bar is added below.
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mWebViewContainer.addView(mProgressBar);
        arrowRl = new RelativeLayout(mContext);
        // A 50dp square anchored bottom-right with a 20dp right margin.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(UIUtils.dip2px(mContext, 50), UIUtils.dip2px(mContext, 50));
        layout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.rightMargin = UIUtils.dip2px(mContext, 20);
        layout.rightMargin = UIUtils.dip2px(mContext, 20);
        ImageView iv = new ImageView(mContext);
        RelativeLayout.LayoutParams rivl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv.setImageResource(R.drawable.anni_ic_scroll_to_head);
        arrowRl.addView(iv, rivl);
        arrowRl.setVisibility(View.GONE);
        arrowRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs mComponent, which the single-argument constructor leaves null.
                mComponent.fireEvent("onGotop");
            }
        });
        // Added last, so it draws above the web view and the spinner.
        mWebViewContainer.addView(arrowRl, layout);
        return mWebViewContainer;
    }

    @Override
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String url) {

    }

    @Override
    public void loadHtmlString(String data, String baseUrl) {
        if (mWebView != null) {
            // Loads data as UTF-8 HTML with baseUrl as the base for relative links.
            mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", "");
        }
    }

    @Override
    public void postMessage(Object message) {

    }

    @Nullable
    private WebView getWebView() {
        return mWebView;
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void setInlineMode(boolean mode) {

        // Switches the touch hook in InlineModeWebView that hands drags to the outer list.
        mWebView.enableHook = mode;
    }

    @Override
    public void setShowArrow(boolean isShow) {
        // arrowRl exists only after getView.
        arrowRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
