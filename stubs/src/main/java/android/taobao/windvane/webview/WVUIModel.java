/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The error page of a WindVane web view: a view put beside the web view in its parent, shown by
 * {@link #loadErrorPage()} and hidden by {@link #hideErrorPage()}.
 */
public class WVUIModel {
    protected final Context context;
    protected final View hostView;
    private View errorView;

    public WVUIModel(Context context, View hostView) {
        this.context = context;
        this.hostView = hostView;
    }

    /** Sets the error view (hidden until an error page is shown). */
    public void setErrorView(View view) {
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        errorView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void loadErrorPage() {
        if (errorView == null) {
            return;
        }
        if (errorView.getParent() == null) {
            ViewParent parent = hostView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).addView(errorView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        errorView.bringToFront();
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
