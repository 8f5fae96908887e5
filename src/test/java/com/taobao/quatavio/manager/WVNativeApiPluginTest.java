/*
 * Hands WVNativeApiPlugin a recording web view on a plain activity. It checks what nativeBack and
 * another action do to the loaded URL and to the activity.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "nativeBack" bridge call blanks the page and closes the screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class WVNativeApiPluginTest {

    /** A web view that only records what it was asked to load. */
    static class RecordingWebView implements IWVWebView {
        /**
         * The activity passed in, returned by getContext.
         */
        final Context context;
        /**
         * The last URL passed to loadUrl; null until something is loaded.
         */
        String loaded;

        RecordingWebView(Context context) {
            this.context = context;
        }

        /**
         * getView returns null and _post refuses every runnable, so loadUrl is the only way the
         * plugin can change this view's state.
         */
        @Override public View getView() { return null; }
        @Override public Context getContext() { return context; }
        @Override public String getUrl() { return loaded; }
        @Override public void loadUrl(String url) { loaded = url; }
        @Override public void evaluateJavascript(String script) { }
        @Override public boolean _post(Runnable runnable) { return false; }
    }

    @Test
    public void nativeBackBlanksThePageAndFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingWebView webView = new RecordingWebView(activity);
        WVNativeApiPlugin plugin = new WVNativeApiPlugin();
        plugin.initialize(activity, webView);

        // execute returns false even though nativeBack acted, so the return value does not tell
        // whether the action ran; the callback is null.
        boolean handled = plugin.execute("nativeBack", "{}", null);

        assertFalse(handled);
        assertEquals("about:blank", webView.loaded);
        // finish() leaves a Robolectric activity reporting isFinishing as true.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherActionsLeaveThePageAndTheActivityAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingWebView webView = new RecordingWebView(activity);
        WVNativeApiPlugin plugin = new WVNativeApiPlugin();
        plugin.initialize(activity, webView);

        // An unknown action also returns false, leaves loaded at null and does not finish the
        // activity.
        assertFalse(plugin.execute("somethingElse", "{}", null));
        assertNull(webView.loaded);
        assertFalse(activity.isFinishing());
    }
}
