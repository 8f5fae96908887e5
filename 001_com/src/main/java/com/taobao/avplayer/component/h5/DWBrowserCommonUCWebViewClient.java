/*
 * Extends the UC web view client so that a failed page load is first committed to
 * DWStabilityAdapter, then handled by the parent, and finally, when the view is a DWWVUCWebView,
 * hides the DWComponent that view carries.
 */
package com.taobao.avplayer.component.h5;

import android.content.Context;

import com.taobao.avplayer.DWStabilityAdapter;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.browser.webview.BrowserCommonUCWebViewClient;
import com.uc.webview.export.WebView;

public class DWBrowserCommonUCWebViewClient extends BrowserCommonUCWebViewClient {

    public DWBrowserCommonUCWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The record is filed under "taolive" and "h5_load" as a failure, with the numeric error
        // code as a string and a message that joins description and failing URL with an
        // underscore.
        DWStabilityAdapter.commit((Context) mContext.get(), "taolive", "h5_load", false, String.valueOf(errorCode), "errorMsg : " + description + "_" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (view instanceof DWWVUCWebView){
            DWComponent component = ((DWWVUCWebView)view).getDWComponent();
            // A web view with no attached component is left as it is.
            if (component != null){
                component.hide(true);
            }
        }
    }

}
