/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.xclient.privacycontrol.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The page of the user's collected data. Its content comes from the SDK's server, which is not reached: the error view shows. */
public class DoubleListActivity extends Activity {
    public WebView webView;
    public View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.setVisibility(View.INVISIBLE);
        TextView error = new TextView(this);
        error.setText("Page not available");
        errorView = error;
        root.addView(webView);
        root.addView(errorView);
        setContentView(root);
    }
}
