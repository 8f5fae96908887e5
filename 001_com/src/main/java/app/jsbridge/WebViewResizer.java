/*
 * Sets the Cordova web view of a JsBridgePlugin to a fixed height. As a Runnable it can be posted
 * to the UI thread, where Android requires view changes.
 */
package app.jsbridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradator.shopcore.plugins.jsbridge.JsBridgePlugin;

public final class WebViewResizer implements Runnable {

    public final JsBridgePlugin plugin;
    public final int height;

    public WebViewResizer(JsBridgePlugin plugin, int height) {
        this.plugin = plugin;
        this.height = height;
    }

    @Override
    public void run() {
        View webView = this.plugin.webView.getView();
        // Width fills the parent, and height is the value given at construction, in pixels. New
        // LinearLayout params replace any previous layout params on the view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        webView.setLayoutParams(layoutParams);
    }
}
