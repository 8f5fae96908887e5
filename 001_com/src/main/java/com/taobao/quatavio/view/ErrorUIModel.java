/*
 * Web-view UI model that replaces the default load-error page with a CommonStatusView in its error
 * state and passes its retry tap to an optional ErrorListener.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

public class ErrorUIModel extends WVUIModel {
    private View mErrorView;
    private ErrorListener mErrorListener;
    private Context mContext;

    public ErrorUIModel(Context context, WVUCWebView webView) {
        super(context, webView);
        mContext = context;
    }

    public void setErrorListener(ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void loadErrorPage() {
        // The error view is built and registered only on the first error; later calls reuse it
        // before the base class loads the error page.
        if(mErrorView == null) {
            mErrorView = createErrorView();
            setErrorView(mErrorView);
        }
        super.loadErrorPage();
    }

    private View createErrorView() {
        CommonStatusView view = new CommonStatusView(mContext);
        view.setErrorStaus();

        view.setListener(new CommonStatusView.StatusListener() {
            @Override
            public void retry() {
                // The listener is read at tap time, so setErrorListener may be called after the
                // error view exists; with none set, a retry tap does nothing.
                if(mErrorListener != null) {
                    mErrorListener.retry();
                }
            }
        });

        return view;
    }


    public interface ErrorListener {
        void retry();
    }
}
