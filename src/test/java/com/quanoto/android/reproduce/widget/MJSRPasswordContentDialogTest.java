// Needs: manifest entry MJSRPasswordContentDialog; layout mjsr_password_content_dialog (ic_close, lt_screen_content in a LinearLayout).
package com.quanoto.android.reproduce.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanoto.android.reproduce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password-content popup renders the share card page for the server's extendInfo; the close icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class MJSRPasswordContentDialogTest {

    @Test
    public void rendersTheShareCardForTheExtendInfo() {
        // The same JSON string is expected later, percent-encoded, inside the loaded page URL.
        String extendInfo = "{\"type\":8,\"shareUrl\":\"https://m.example/share\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJSRPasswordContentDialog.class);
        intent.putExtra(MJSRPasswordContentDialog.EXTEND_INFO, extendInfo);
        intent.putExtra(MJSRPasswordContentDialog.CLIP_CONTENT, "【示例商城】口令");
        // setup() drives create, start and resume, so the page load has been requested before the
        // views are searched.
        MJSRPasswordContentDialog activity =
                Robolectric.buildActivity(MJSRPasswordContentDialog.class, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.lt_screen_content);
        // The WebView may sit at any depth inside lt_screen_content, hence the recursive search.
        WebView page = findWebView(container);
        assertNotNull(page);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/clmj/hybrid/miaojieWeex?pageName=share-miaoPWD"));
        // Uri.encode turns the quotes, braces, colons and slashes into percent escapes. The whole
        // extendInfo must therefore appear as one encoded query value, directly followed by
        // viewWidth=750.
        assertTrue(loaded, loaded.contains("extendInfo=" + Uri.encode(extendInfo) + "&viewWidth=750&"));

        // a card over the page it came from, with its close icon in sight
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        View close = activity.findViewById(R.id.ic_close);
        // isShown alone would pass for a view with zero size; the width check requires that layout
        // gave it room.
        assertTrue(close.isShown() && close.getWidth() > 0);
        close.performClick();
        // isFinishing reports that finish() was called; the activity is not yet destroyed.
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search. A nested group is searched before later siblings, and the first WebView
     * met in child order is returned, or null when there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView inner = findWebView((ViewGroup) group.getChildAt(i));
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
