/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.splash.error;

import android.view.View;

import com.taobao.themis.container.splash.entity.ErrorInfo;
import com.taobao.themis.kernel.TMSInstance;

/** The page shown when an app fails to start. */
public interface IErrorPage {
    View getView();

    /** Shows the error; {@code retry} (may be null) is offered as a retry button. */
    void showErrorInfo(ErrorInfo info, TMSInstance instance, View.OnClickListener retry);
}
