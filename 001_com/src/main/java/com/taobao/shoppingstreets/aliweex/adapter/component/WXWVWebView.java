/*
 * Wraps a WindVane UC web view as a Weex IWebView component. getView builds a white FrameLayout
 * holding the web view and a centred progress bar, then configures the web view; the load and
 * navigation methods do nothing until getView has run, because mWebView stays null before that.
 * Page start, finish and title events go to the OnPageListener and page and SSL errors to the
 * OnErrorListener, each only when one is set. While a page loads, the web view is hidden and, if
 * loading display is on, the bar is shown until progress reaches 100.
 */
package com.taobao.shoppingstreets.aliweex.adapter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXLogUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class WXWVWebView implements IWebView {

	private Context mContext;
	private WVUCWebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Read on each progress change, so a later setShowLoading call takes effect at the next
	 * change.
	 */
	private boolean mShowLoading = true;

	public WXWVWebView(Context context) {
		this.mContext = context;
	}

	// The implementation of IWebView.
	@Override
	public View getView() {
		// Builds a new view tree on every call and replaces mWebView, so the other methods act on
		// the latest web view.
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setBackgroundColor(0xffffffff);
		mWebView = new WVUCWebView(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		mWebView.setLayoutParams(layoutParams);
		frameLayout.addView(mWebView);
		initWebView(mWebView);

		mProgressBar = new ProgressBar(mContext);
		// Hides the bar before any load starts, provided loading display is on at this moment.
		showProgressBar(false);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mProgressBar.setLayoutParams(layoutParams);
		layoutParams.gravity = Gravity.CENTER;
		frameLayout.addView(mProgressBar);
		return frameLayout;
	}

	@Override
	public void destroy() {
		if (mWebView != null)
			mWebView.destroy();
	}

	@Override
	public void loadUrl(String url) {
		if (mWebView != null)
			mWebView.loadUrl(url);
	}

	@Override
	public void reload() {
		if (mWebView != null)
			mWebView.reload();
	}

	@Override
	public void goBack() {
		// Navigation runs only when history allows it, so calls at either end of history do
		// nothing.
		if (mWebView != null && mWebView.canGoBack())
			mWebView.goBack();
	}

	@Override
	public void goForward() {
		if (mWebView != null && mWebView.canGoForward())
			mWebView.goForward();
	}

	@Override
	public void setShowLoading(boolean show) {
		this.mShowLoading = show;
	}

	@Override
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.mOnErrorListener = onErrorListener;
	}

	@Override
	public void setOnPageListener(OnPageListener onPageListener) {
		this.mOnPageListener = onPageListener;
	}

	/**
	 * Read inside the client callbacks when events occur, so listeners set after getView still get
	 * events.
	 */
	protected OnErrorListener mOnErrorListener;
	protected OnPageListener mOnPageListener;

	// The internal implementation.
	private void showWebView(boolean show) {
		// INVISIBLE hides the web view but keeps its layout space.
		mWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	private void showProgressBar(boolean show) {
		// With loading display off, the bar's visibility is left untouched.
		if (mShowLoading) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void initWebView(WVUCWebView webView) {
		WebSettings webSettings = webView.getSettings();
		// JavaScript, app cache and DOM storage are on; zoom and zoom controls are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebViewClient(new WVUCWebViewClient(mContext) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				WXLogUtils.v("tag", "onPageStarted " + url);
				if (mOnPageListener != null) {
					mOnPageListener.onPageStart(url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WXLogUtils.v("tag", "onPageFinished " + url);
				if (mOnPageListener != null) {
					// Reports whether back and forward navigation are possible at the moment the
					// page finishes.
					mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
				}
			}

			@Override
			public void onReceivedError(WebView webView, int i, String s, String s1) {
				super.onReceivedError(webView, i, s, s1);
				if (mOnErrorListener != null) {
					// The engine's error code and text are not passed on; the listener gets fixed
					// strings.
					mOnErrorListener.onError("error", "page error");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// Every navigation loads in this same web view; returning true tells the engine
				// the load has been handled here.
				webView.loadUrl(s);
				WXLogUtils.v("tag", "onPageOverride " + s);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				if (mOnErrorListener != null) {
					mOnErrorListener.onError("error", "ssl error");
				}
			}
		});

		webView.setWebChromeClient(new WVUCWebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At progress 60 the web view is invisible and the bar shown; at 100 the web view
				// shows and the bar is removed.
				showWebView(newProgress == 100);
				showProgressBar(newProgress != 100);
				WXLogUtils.v("tag", "onPageProgressChanged " + newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (mOnPageListener != null) {
					// Passes the view's current title rather than the title argument.
					mOnPageListener.onReceivedTitle(view.getTitle());
				}
			}
		});
	}
}
